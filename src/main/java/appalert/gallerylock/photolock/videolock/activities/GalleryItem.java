/*
 * Holds one gallery entry as three mutable strings, a title, an image URL and an image path, all
 * starting empty. Setters write them, while the title is read directly as a field.
 */
package appalert.gallerylock.photolock.videolock.activities;

import java.util.ArrayList;

public class GalleryItem{
	
	public String title = "";
	String imageUrl = "";
	String imagePath = "";
	static ArrayList<GalleryItem> instances = new ArrayList<>();
	public String getImagePath()
	{
		return imagePath;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getImageUrl()
	{
		return imageUrl;
	}
	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
}
