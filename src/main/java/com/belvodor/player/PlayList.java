/*
 * Cyclic cursor over a list of items. getNext and getPrev move the index and wrap at both ends,
 * while play returns the current item without moving. The size is fixed when the object is built.
 */
package com.belvodor.player;

import com.lenovocw.xml.Item;

import java.util.List;

public class PlayList {
	private List<Item> playList = null;
	/**
	 * 当前播放的位置
	 */
	private int current = 0;
	private int size = 0;
	public PlayList(List<Item> playList){
		this.playList = playList;
		current = 0;
		size = playList.size();
	}
	
	public PlayList(List<Item> playList, int current){
		this.playList = playList;
		this.current = current;
		size = playList.size();
	}
	
	public Item getPrev(){
		current--;
		if(current < 0){
			// With 3 items at index 0, stepping back wraps to index 2.
			current = size - 1;
		}
		return playList.get(current);
	}
	
	public Item getNext(){
		current++;
		if(current >= size){
			current = 0;
		}
		return playList.get(current);
	}
	
	public Item play(){
		return playList.get(current);
	}

	public int getCurrent() {
		return current;
	}
}
