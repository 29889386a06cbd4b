/*
 * Writes a bitmap as a full-quality PNG into fileName under path, creating the directory when
 * absent. It returns false without writing when DensityUtils reports no SD card or the bitmap is
 * null, and otherwise returns true.
 */
package com.solmevex.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {
	
	public static boolean saveBitmap(Bitmap bitmap, String path, String fileName) throws FileNotFoundException{
		  if (!DensityUtils.isSdCardMounted()) {
			  System.out.println("无sd卡");
			  return false;
		  }
		  if (bitmap == null) {
			  return false;
		  }
		  File file = new File (path);//如果路径不存在,则创建
		  if (!file.exists()) {
			  file.mkdirs();
		  }
		   File fileRel = new File(path, fileName);  
	       // A file that can't be opened throws FileNotFoundException to the caller before
	       // anything is written.
	       FileOutputStream out = new FileOutputStream(fileRel);  
	       try {
	    	   bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); 
	       } finally {
	    	   // A failure while closing is only printed, so the method still returns true.
	    	   try {
	    		   out.close();
	    	   } catch (IOException e) {
	    		   e.printStackTrace();
	    	   } 
	       }
	       return true;
	}
}
