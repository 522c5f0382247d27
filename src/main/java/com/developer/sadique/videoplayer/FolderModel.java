/*
 * Holds a folder path plus size and video-count strings set after construction; getName derives
 * the last path segment on each call, so "/storage/emulated/0/Movies" gives "Movies".
 */
package com.developer.sadique.videoplayer;

import java.io.File;

public class FolderModel {
	private String name;
	private String size;
	private String total_files;
	private String path;
	
	public FolderModel(String path ){
		this.path = path ;
	}
	
	public String getName(){
		return new File(path).getName().toString();
	}
	public void setTotalFiles(String totalfiles)
	{
		this.total_files = totalfiles;
	}
	public void setSize(String fsize){
		this.size = fsize;
	}
	public String getPath(){
		return this.path;
	}
	public String getTotalFiles(){
		return this.total_files;
	}
	public String getSize(){
		return this.size;
	}
	
}
