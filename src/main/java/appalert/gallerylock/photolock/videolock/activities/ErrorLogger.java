package appalert.gallerylock.photolock.videolock.activities;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.FileHandler;

public class ErrorLogger {
/** The File Name where the error log will be hold */
private static String logFileName = "ProjectName_Log";
/**
 * Storage state is read once, when the class loads, and every call to logException uses that
 * value.
 */
static String storageState = Environment.getExternalStorageState();
static boolean externalWritable = false;
static boolean externalReadable = false; 
public static FileHandler fileHandler = null;
public static void logException(Exception ex)
{
	if (Environment.MEDIA_MOUNTED.equals(storageState)) 
	{
	    // We can read and write the media
	    externalWritable = true;
	    externalReadable = true;
	} 
	else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) 
	{
	    // We can only read the media
	    externalReadable = true;
	    externalWritable = false;
	} 
	else 
	{
	    // Something else is wrong. It may be one of many other states, but all we need
	    //  to know is we can neither read nor write
	    externalWritable = false;
	    externalReadable = false;
	}
	 
	// The directory and file are touched only when that state is fully mounted; read-only or
	// missing storage writes nothing.
	File myDir = new File(Environment.getExternalStorageDirectory()+"/Project_Name/"); 
	if (Environment.MEDIA_MOUNTED.equals(storageState)) 
	{
		if(!myDir.exists())
			{
				Log.d("Dir created ", "Dir created ");
				myDir.mkdirs();
			}
		File myFile = new File(Environment.getExternalStorageDirectory()+"/Project_Name/"+logFileName+".txt"); 
		//If file does not exists, then create it
		if(!myFile.exists())
		{
		    try 
		    { 
		      Log.d("File created ", "File created ");
		      myFile.createNewFile();
		    } 
		    catch (IOException e) 
		    {
		      e.printStackTrace();
		    }
		}
		 
		// The writer opens in append mode, so each exception is added after earlier entries,
		// followed by a CRLF and a line separator; the writer is closed even when a write fails.
		//BufferedWriter for performance, true to set append to file flag
		try (BufferedWriter buf = new BufferedWriter(new FileWriter(myFile, true)))
		{
			buf.write(formatStackTrace(ex)+"\r\n");
			buf.newLine();
			buf.flush();
		}
		catch (IOException e)
		{
		      e.printStackTrace();
		} 
	}
}

/**
 * Builds the exception line and its frames, then repeats for each cause in the chain. For example,
 * an exception with one cause gives: its line, its "\t at" frames, a "Cause by:" line, and the
 * cause's frames.
 */
private static String formatStackTrace
(Exception ex)
	{
	    // Simple convenience routine
	    String s = "";
	    Throwable e = ex;
	    s = e.toString()+"\n";
	    StackTraceElement[] trace = ex.getStackTrace();
	    for(StackTraceElement elem : trace) {
	        s = s + "\t at " + elem.toString()+"\n";
	    }
	    while (e.getCause() != null){
	        e = e.getCause();
	        s = s + "Cause by: "+ e.toString()+"\n";
	        trace = e.getStackTrace();
	        for(StackTraceElement elem : trace) {
	            s = s + "\t at " + elem.toString()+"\n";
	        }
	    }
	    return s;
	}
}
