/*
 * Builds an ImageResEntity from a SAX parse of group, images and image elements, reading only
 * attributes and ignoring text. Each group tag creates a group and sets it on the entity. Each
 * images tag is filled from its attributes and added to the group opened last. Each image tag is
 * added to the images opened last, so the XML must nest them in that order. getEntity returns the
 * result after parsing.
 */
package com.tellavo.app.wallpaper.comm;

import com.tellavo.app.wallpaper.entity.ImageResEntity;
import com.tellavo.app.wallpaper.log.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ImageResHandler extends DefaultHandler {
	
	private static final String TAG = "ImageResHandler";
	
	private static final String e_group = "group";
	private static final String p_name = "name";
	private static final String p_desc = "desc";
	private static final String p_id = "id";
	
	private static final String e_images = "images";
	private static final String p_title = "title";
	private static final String p_length = "length";
	private static final String p_coverImage = "coverImage";
	private static final String p_network = "network";
	
	private static final String e_image = "image";
	private static final String p_index = "index";
	private static final String p_uri = "uri";
	private static final String p_orientation = "orientation";
	private static final String p_needPoints = "needPoints";
	private static final String p_frontOnce = "frontOnce";
	private static final String p_oncePoints = "oncePoints";
	private static final String p_wallpaperPoints = "wallpaperPoints";
	private static final String p_contractPoints = "contractPoints";
	private static final String p_admode = "admode";
	private static final String p_adviewId = "adviewId";
	
	public static final String v_orientation_landscape = "landscape";
	public static final String v_orientation_portrait = "portrait";
	
	/**
	 * Replaced by a new ImageResEntity at each startDocument; getEntity returns imageres, not this
	 * field.
	 */
	private ImageResEntity we = null;
	
	/**
	 * Each map keys an attribute name to the name of the element that carries it, so a shared name
	 * such as name appears in more than one map.
	 */
	static Map<String, String> group = null;
	static Map<String, String> images = null;
	static Map<String, String> image = null;
	
	String groupId = "";
	String imagesId = "";
	
	Map<String , Object> gm = null;
	Map<String , Object> ims = null;
	Map<String , Object> im = null;
	
	/**
	 * Group opened last; each later images tag is added to it, and it stays set after its closing
	 * tag.
	 */
	ImageResEntity.Group groupentity;
	
	/**
	 * Images opened last, which receives each following image tag.
	 */
	ImageResEntity.Images imagesentity;
	
	/**
	 * Created once per handler and not reset by startDocument, so a second parse with the same
	 * handler keeps working on this same object.
	 */
	ImageResEntity imageres = new ImageResEntity(); 
	
	static{
		group = new HashMap<String, String>();
		group.put(p_name, e_group);
		group.put(p_desc, e_group);
		group.put(p_id, e_group);
		
		images = new HashMap<String, String>();
		images.put(p_name, e_images);
		images.put(p_title, e_images);
		images.put(p_length, e_images);
		images.put(p_desc, e_images);
		images.put(p_coverImage, e_images);
		images.put(p_network, e_images);
		images.put(p_id, e_images);
		
		image = new HashMap<String, String>();
		image.put(p_index, e_image);
		image.put(p_name, e_image);
		image.put(p_title, e_image);
		image.put(p_uri, e_image);
		image.put(p_orientation, e_image);
		
	}
	
	public ImageResEntity getEntity(){
		return imageres;
	}
	
	

	@Override
	public void startDocument() throws SAXException {
		we = new ImageResEntity();
		super.startDocument();
	}
	
	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		/*
		 * 当读到一个开始标签的时候，会触发这方法，通过属性名可以取得属性值。
		 */
		super.startElement(uri, localName, qName, attrs);
		MyLog.d(TAG, "localName:"+localName);
		try{
			if(e_group.equalsIgnoreCase(localName)){
				groupentity = imageres.newGroup();
				imageres.setGroup(groupentity);
				groupentity.name = attrs.getValue(p_name);
				groupentity.desc = attrs.getValue(p_desc);
				groupentity.id = toInt(attrs.getValue(p_id));
				
			}else if(e_images.equalsIgnoreCase(localName)){
				imagesentity = imageres.newImages();
				
				imagesentity.needPoints = toInt(attrs.getValue(p_needPoints));
				imagesentity.frontOnce = toInt(attrs.getValue(p_frontOnce));
				imagesentity.oncePoints = toInt(attrs.getValue(p_oncePoints));
				imagesentity.wallpaperPoints = toInt(attrs.getValue(p_wallpaperPoints));
				imagesentity.contractPoints = toInt(attrs.getValue(p_contractPoints));
				imagesentity.admode = toInt(attrs.getValue(p_admode));
				imagesentity.adviewId = attrs.getValue(p_adviewId);
				
				imagesentity.name = attrs.getValue(p_name);
				imagesentity.title = attrs.getValue(p_title);
				imagesentity.desc = attrs.getValue(p_desc);
				imagesentity.coverImage = attrs.getValue(p_coverImage);
				imagesentity.network = toBoolean(attrs.getValue(p_network));
				imagesentity.id = toInt(attrs.getValue(p_id));
				
				// Attaches only after all attributes are read; with no earlier group tag,
				// groupentity is null and the exception goes to the catch below.
				groupentity.addImages(imagesentity);
				
			}else if(e_image.equalsIgnoreCase(localName)){
				ImageResEntity.Image im = imageres.newImage();
				im.name = attrs.getValue(p_name);
				im.title = attrs.getValue(p_title);
				im.index = attrs.getValue(p_index);
				im.uri = attrs.getValue(p_uri);
				im.orientation = attrs.getValue(p_orientation);
				
				imagesentity.addImage(im);
			}
		}catch(Exception e){
			// Any exception while reading an element is only logged, such as a
			// NumberFormatException from toInt or a null current group or images. That element is
			// skipped and parsing goes on.
			MyLog.d(TAG, "localName:"+e.getMessage(),e);
		}
	}
	
	/**
	 * Returns 0 unless the value is only digits, so "-3" and "12a" both give 0. A digit string
	 * past int range, such as "2147483648", passes the check but makes parseInt throw.
	 */
	int toInt(String value){
		if(value == null || "".equals(value) || !value.matches("^\\d+$")){
			return 0;
		}
		return Integer.parseInt(value);
	}
	
	/**
	 * Only the exact string "true" gives true; "TRUE" or "1" give false.
	 */
	boolean toBoolean(String value){
		if(value == null || "".equals(value) || !value.equals("true")){
			return false;
		}
		return true;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}
	
	

	/**
	 * Nothing is cleared when an element closes, so the current group and images stay in place
	 * until the next opening tag replaces them.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		boolean isGroup = e_group.equalsIgnoreCase(localName);
		boolean isImages = e_images.equalsIgnoreCase(localName);
		boolean isImage = e_image.equalsIgnoreCase(
				localName);
		if(isGroup||isImages||isImage){ 
			
		}else{
			;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	

}
