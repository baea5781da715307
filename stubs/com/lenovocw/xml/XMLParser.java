package com.lenovocw.xml;

import android.content.Context;
import android.util.Xml;

import com.lenovocw.common.http.StringUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Replaces the outside library's XML parser, which no registry serves. Reads an asset of the form
 * &lt;items&gt;&lt;item name="" type="" china="" fang="" audio=""/&gt;...&lt;/items&gt;.
 */
public class XMLParser {
	private final Context context;

	public XMLParser(Context context) {
		this.context = context;
	}

	/** The items of the asset fileName, in order; empty when the asset is missing. */
	public ArrayList<Item> parse(String fileName) {
		ArrayList<Item> items = new ArrayList<Item>();
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
					.next()) {
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					Item item = new Item();
					item.setName(parser.getAttributeValue(null, "name"));
					item.setType(StringUtil.toInt(parser.getAttributeValue(null, "type")));
					item.setChina(parser.getAttributeValue(null, "china"));
					item.setFang(parser.getAttributeValue(null, "fang"));
					item.setAudioUrl(parser.getAttributeValue(null, "audio"));
					items.add(item);
				}
			}
		} catch (Exception e) {
			// A missing or unreadable asset gives the items read so far.
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		return items;
	}
}
