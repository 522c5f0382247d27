package com.developer.sadique.videoplayer;

import java.text.DecimalFormat;

/**
 * Holds one video's path, name, duration and size as strings. The getters parse and format
 * duration and size on every call.
 */
public class VideoPlayerModel {

	private String name, path, duration, size;

	public VideoPlayerModel(String path, String name, String duration, String size){
		this.path = path;
		this.name = name;
		this.duration = duration;
		this.size = size;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setPath(String path){
		this.path = path;
	}

	public void setDurarion(String duration){
		this.duration = duration;
	}

	public void setSize(String size){
		this.size = size;
	}

	public String getName(){
		return name;
	}

	public String getPath(){
		return path;
	}

	public String getDuration(){
		// duration must be milliseconds as a decimal long, or parseLong throws.
		return milliSecondsToTimer(Long.parseLong(duration));
	}
	
	public String getSize(){
		// size must be a byte count as a decimal long, or parseLong throws.
		return readableFileSize(Long.parseLong(size));
	}
	
	public static String readableFileSize(long size) {
		if(size <= 0) return "0";
		final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
		// This is the floor of log base 1024. Example: 1536 gives 1, and 1536/1024 formats as "1.5
		// kB". The units end at TB, so the index must stay below 5 (a size under 1024 TB).
		int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	/**
Function to convert milliseconds time to
Timer Format
Hours:Minutes:Seconds
*/
public static String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
		// Example: 3,725,000 ms gives "1:2:05" and 65,000 ms gives "1:05". Minutes are never
		// zero-padded here.
		int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit

        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

	public static String milliSecondsToTimer3(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";
		String minutesString = "";

		// Convert total duration into time
	
		int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);

		// Prepending 0 to seconds if it is one digit

		if(seconds < 10){
			secondsString = "0" + seconds;
		}else{
			secondsString = "" + seconds;}

		if(minutes < 10){
			minutesString = "0" + minutes;
		}else{
			minutesString = "" + minutes;}

		finalTimerString = finalTimerString + minutesString + ":" + secondsString;

		// return timer string
		return finalTimerString;
	}

}
