/*
 * Tests the ThreeActivity phrase list and the Player against Robolectric's media player shadow.
 * Each test runs AsyncTasks inline and records every data source prepared and every player
 * created, so checks can follow which track plays and in what state. Preparation can happen off
 * the test thread, so await polls until a condition holds. A topic opens from its "action" and
 * "key" extras, and pages load as the list is scrolled to its end. The s3, s4 and s5 settings
 * switch the local proxy, the playlist bar and playing on.
 */
package com.belvodor.gdh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodor.player.PlayList;
import com.belvodor.player.Player;
import com.belvodor.utils.SuperSetting;
import com.lenovocw.common.http.MD5;
import com.lenovocw.xml.Item;
import com.google.common.util.concurrent.Uninterruptibles;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class PhraseTest extends AppTestBase {
	/**
	 * Key extra for the greeting topic, always passed together with the action name 问候.
	 */
	private static final String GREET = "3f7b3053cbb7088abad6e13d8c008aa5";
	/**
	 * Copy-on-write lists, because the shadow's callbacks may add to them from threads other than
	 * the test's.
	 */
	private final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();
	private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();

	@Before
	public void media() {
		// AsyncTasks run at once on the calling thread, so a page load has finished by the time
		// setup or a scroll returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Every prepared source is recorded and reported as 1000 ms long with no preparation
		// delay, so a track ends 1 s after it starts.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new MediaInfo(1000, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 10 ms for up to 500 tries, about 5 s, then asserts, so a condition that
		// never holds fails instead of hanging.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private static ThreeActivity topic(String name, String key) {
		return start(ThreeActivity.class, intent(ThreeActivity.class).putExtra("action", name)
				.putExtra("key", key));
	}

	private static String china(ThreeActivity three, int position) {
		return ((TextView) row(three, position).findViewById(R.id.china)).getText().toString();
	}

	private static boolean playing(ThreeActivity three, int position) {
		// A row counts as playing when its background was built from the play selector drawable.
		return shadowOf(row(three, position).getBackground()).getCreatedFromResId() == R.drawable.list_item_bg_play_selector;
	}

	private static void scrollToEnd(ThreeActivity three) {
		ListView list = three.findViewById(R.id.listView);
		// Selecting the last row and then reporting an idle scroll state asks for the next page;
		// the idles let the selection and the loaded rows settle.
		list.setSelection(list.getCount() - 1);
		idle();
		three.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	private static int count(ThreeActivity three) {
		return ((ListView) three.findViewById(R.id.listView)).getCount();
	}

	private void awaitStarted(int player) throws InterruptedException {
		// The index counts players created since this test began; waits until that one has reached
		// STARTED.
		await(() -> players.size() > player
				&& players.get(player).getState() == ShadowMediaPlayer.State.STARTED);
	}

	@Test
	public void pagesLoadTwentyAtATimeUntilAShortPage() {
		ThreeActivity three = topic("问候", GREET);
		// The first page holds 20 rows. The second brings only 5, for 25 in all, and a further
		// scroll adds nothing and shows no toast.
		assertEquals(20, count(three));
		assertEquals("你好", china(three, 0));
		assertEquals("早晨", ((TextView) row(three, 1).findViewById(R.id.fang)).getText().toString());
		scrollToEnd(three);
		assertEquals(25, count(three));
		assertEquals("你去哪里？", china(three, 20));
		scrollToEnd(three);
		assertEquals(25, count(three));
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// A topic with no data, keyed by the MD5 of its name, shows the no-new-data toast at once.
		topic("无", MD5.getMD5Str("无"));
		assertEquals("无新数据了！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapHighlightsRowAndPlaysItsAudio() throws Exception {
		ThreeActivity three = topic("问候", GREET);
		row(three, 2).performClick();
		assertTrue(playing(three, 2));
		assertFalse(playing(three, 0));
		awaitStarted(0);
		// Row 2 plays greet/3.mp3, so file numbers run one above list positions.
		assertEquals(DataSource.toDataSource("http://localhost:8080/audio/greet/3.mp3"), played.get(0));
		three.finish();
	}

	@Test
	public void playlistGoesOnToTheNextPhraseUnlessToggledOff() throws Exception {
		ThreeActivity three = topic("问候", GREET);
		// Without s4, the playlist bar is hidden.
		assertEquals(View.GONE, three.findViewById(R.id.list_play).getVisibility());

		SuperSetting.getInstance().put("s4", true);
		three = topic("问候", GREET);
		View toggle = three.findViewById(R.id.list_play_check);
		assertEquals(View.VISIBLE, three.findViewById(R.id.list_play).getVisibility());
		// With s4 on, the bar shows and its check starts in the on drawable.
		assertEquals(R.drawable.egame_xuanzeon, shadowOf(toggle.getBackground()).getCreatedFromResId());
		row(three, 0).performClick();
		awaitStarted(0);
		// Advancing the main looper past the 1000 ms length ends the track. The next source is
		// 2.mp3, row 1, which is then highlighted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		await(() -> played.size() == 2);
		assertEquals(DataSource.toDataSource("http://localhost:8080/audio/greet/2.mp3"), played.get(1));
		idle();
		assertTrue(playing(three, 1));
		three.finish();

		three = topic("问候", GREET);
		// Clicking the bar stores s5 as false and swaps the check to its off drawable.
		three.findViewById(R.id.list_play).performClick();
		assertFalse(SuperSetting.getInstance().get("s5", true));
		assertEquals(R.drawable.egame_xuanzeoff, shadowOf(three.findViewById(R.id.list_play_check)
				.getBackground()).getCreatedFromResId());
		played.clear();
		row(three, 0).performClick();
		// This tap's player is the second one created in the test, index 1.
		awaitStarted(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// After the track ends, no second source is prepared; the extra 200 ms gives any late
		// playback time to show.
		Thread.sleep(200);
		assertEquals(1, played.size());
		assertFalse(playing(three, 1));
	}

	@Test
	public void leavingWhileAPageLoadsDropsThePage() {
		ActivityController<ThreeActivity> controller = Robolectric.buildActivity(ThreeActivity.class,
				intent(ThreeActivity.class).putExtra("action", "问候").putExtra("key", GREET)).setup();
		List<Runnable> loads = new ArrayList<Runnable>();
		// Page loads are captured instead of run. The activity is destroyed and then the captured
		// load runs; the test passes if that throws nothing.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		scrollToEnd(controller.get());
		controller.destroy();
		loads.forEach(Runnable::run);
		idle();
	}

	@Test
	public void aFailedTrackMovesOnOnePhraseAndATapDoesNotWaitForAStalledOne() throws Exception {
		SuperSetting.getInstance().put("s4", true);
		ThreeActivity three = topic("问候", GREET);
		row(three, 0).performClick();
		awaitStarted(0);
		// An error from the first player moves playback on by one row only.
		players.get(0).invokeErrorListener(1, 0);
		await(() -> played.size() == 2);
		idle();
		assertTrue(playing(three, 1));
		assertFalse(playing(three, 2));

		CountDownLatch stalled = new CountDownLatch(1);
		// The provider now blocks until the latch opens or 3 s pass, stalling the preparation of
		// row 4's track.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			Uninterruptibles.awaitUninterruptibly(stalled, 3, TimeUnit.SECONDS);
			return new MediaInfo(1000, 0);
		});
		played.clear();
		row(three, 4).performClick();
		await(() -> played.size() == 1);
		long tapped = System.nanoTime();
		row(three, 5).performClick();
		// The tap on row 5 must return within 1 s although row 4's preparation is still blocked.
		assertTrue(System.nanoTime() - tapped < TimeUnit.SECONDS.toNanos(1));
		stalled.countDown();
		await(() -> played.size() == 2);
		// Once released, the second source prepared is row 5's 6.mp3.
		assertEquals(DataSource.toDataSource("http://localhost:8080/audio/greet/6.mp3"), played.get(1));
		three.finish();
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	@Test
	public void listenAndSaveServesThroughProxyAndKeepsTheAudio() throws Exception {
		byte[] audio = new byte[50000];
		// A fixed seed gives the same 50000 bytes on every run.
		new java.util.Random(7).nextBytes(audio);
		// Port 0 lets the system pick a free port for the remote server.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/a.mp3", exchange -> {
			exchange.sendResponseHeaders(200, audio.length);
			exchange.getResponseBody().write(audio);
			exchange.close();
		});
		server.start();
		String remote = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.mp3";
		Item item = new Item();
		item.setAudioUrl(remote);

		// With s3 on, the player is handed a local proxy address instead of the remote URL.
		SuperSetting.getInstance().put("s3", true);
		Player player = new Player(null);
		try {
			player.play(new PlayList(Collections.singletonList(item)));
			// The proxy listens on port 18760, with the MD5 of the remote URL as the path.
			String local = "http://127.0.0.1:18760/" + MD5.getMD5Str(remote);
			await(() -> played.size() == 1);
			assertEquals(DataSource.toDataSource(local), played.get(0));
			assertArrayEquals(audio, fetch(local));
			// The proxy also writes the audio to the cache directory under that same MD5 name; the
			// test waits until the file reaches full length.
			File cached = new File(WoApplication.getInstance().getCacheDir(), MD5.getMD5Str(remote));
			await(() -> cached.length() == audio.length);
			// With the remote server stopped, the proxy still returns every byte, which can only
			// come from the cached file.
			server.stop(0);
			assertArrayEquals(audio, fetch(local));
		} finally {
			server.stop(0);
			player.stop();
		}
	}
}
