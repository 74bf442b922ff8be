/*
 * Builds in-memory albums of images from three sources: MediaStore rows on external storage, files
 * under the app's assets, and an "image_res.xml" asset parsed with SAX. Albums are PhotoTopics
 * holding PhotoEntity lists. They are kept in public static lists shared by every caller:
 * photoGroupList for MediaStore, photoGroupList_assets for assets and XML, and photoGroupList_net.
 * The assets loaders and convertPhotoInfo clear and refill the same assets list. As a result,
 * whichever ran last decides what getPhotos, getPhotoByAlbum and getPhotoEntitys see, since those
 * load the XML only while that list is empty.
 */
package com.tellavo.app.wallpaper.comm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;

import com.tellavo.app.wallpaper.entity.Category;
import com.tellavo.app.wallpaper.entity.ImageResEntity;
import com.tellavo.app.wallpaper.entity.ImageResEntity.Image;
import com.tellavo.app.wallpaper.entity.ImageResEntity.Images;
import com.tellavo.app.wallpaper.entity.PhotoEntity;
import com.tellavo.app.wallpaper.entity.PhotoTopics;
import com.tellavo.app.wallpaper.log.MyLog;
import com.tellavo.app.wallpaper.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class GetPhotoFile {

    private static String TAG = "GetPhotoFile";
    public final static Uri totalImage_STORAGE_URI = Uri.parse("content://media/external/images/media");
    public static String[] project = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.IS_PRIVATE,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
    /**
     * Restricts every MediaStore query here to rows whose DATA path contains "/mnt/E".
     */
    private static String selection = " " + MediaStore.Images.Media.DATA + " like '%/mnt/E%' ";

    /**
     * Returns 0 for a null resolver or a null cursor. Otherwise it returns the row count under the
     * shared selection, closing the cursor.
     */
    public static int validateSdcardPhotoCount(ContentResolver c) {
        int count = 0;
        if (c != null) {

            Cursor cur = c.query(totalImage_STORAGE_URI, null, selection, null, null);
            if (cur != null) {
                count = cur.getCount();
                cur.close();
            }
        }
        return count;
    }

    /**
     * Any Throwable from the thumbnail lookup is logged and swallowed, so callers must handle a
     * null bitmap.
     */
    public static Bitmap miniThumbBitmap(ContentResolver c, int imageIndex) {
        Bitmap bitmap = null;
        try {
            bitmap = Thumbnails.getThumbnail(c, imageIndex, Thumbnails.MICRO_KIND, null);
        } catch (Throwable ex) {
            Log.e(TAG, "miniThumbBitmap ", ex);
        }
        MyLog.d(TAG, "imageIndex:" + imageIndex);
        return bitmap;
    }

    /**
     * Scales each axis independently to 170 pixels, ignoring aspect ratio. For example, 340x680
     * gets factors 0.5 and 0.25 and becomes 170x170.
     */
    public static Bitmap updateImageSize(Bitmap image) {
        Matrix matrix = new Matrix();
        /* resize the bit map */
        matrix.postScale(170f / image.getWidth(), 170f / image.getHeight());
        Bitmap mImageBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        return mImageBitmap;
    }

    // 查找sdcard中的文件夹分类
    public static List<PhotoTopics> photoGroupList = new ArrayList<PhotoTopics>();

    /**
     * Rebuilds photoGroupList from the MediaStore cursor, which is sorted by bucket name. Entry 0
     * is a "/" group that receives every image. Each distinct bucket then gets its own group,
     * found by a linear title search through isPhotoInSdcardFolder. A null or empty cursor leaves
     * the list cleared and returns it.
     */
    public static List<PhotoTopics> loadImagesInFolder(ContentResolver cr) {
        if (photoGroupList != null) {
            photoGroupList.clear();
        }
        Cursor cur = loadImagesNormal(cr);
        if (cur != null && cur.getCount() != 0) {
            int numItems = cur.getCount();
            if (numItems > 0) {
                cur.moveToFirst();
                PhotoTopics photoTopics = new PhotoTopics();
                photoTopics.title = "/";
                photoTopics.FolderPath = "/";
                photoTopics.Index = 1;
                photoTopics.mCurrentDirectory = new ArrayList<PhotoEntity>();
                // The root group's thumbnail is the first row's _ID, read before the loop advances
                // the cursor.
                photoTopics.ThumbBitmapID = cur.getInt(cur.getColumnIndex(BaseColumns._ID));
                photoGroupList.add(photoTopics);
                for (int i = 0; i < numItems; i++) {
                    String bucket_name = cur.getString(cur
                            .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    int IsinFolder = isPhotoInSdcardFolder(bucket_name);
                    PhotoEntity temp = new PhotoEntity();
                    temp.ID = cur.getInt(cur.getColumnIndex(BaseColumns._ID));
                    temp.dirName_title = cur.getString(cur
                            .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    temp.FileName = cur
                            .getString(cur
                                    .getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    temp.setFilePath(cur.getString(cur
                            .getColumnIndex(MediaStore.Images.Media.DATA)));
                    // Index, PictureID and ThumbID all reuse the MediaStore _ID, so they are equal
                    // for every sdcard entry.
                    temp.Index = cur.getInt(cur.getColumnIndex(BaseColumns._ID));
                    temp.PictureID = cur.getInt(cur.getColumnIndex(BaseColumns._ID));
                    temp.ThumbID = cur.getInt(cur.getColumnIndex(BaseColumns._ID));
                    temp.source = Utils.SOURCE_FILE;
                    photoTopics.mCurrentDirectory.add(temp);
                    // The title search also scans the root group titled "/", so a bucket with that
                    // display name would be merged into it.
                    if (IsinFolder > -1) {
                        photoGroupList.get(IsinFolder).mCurrentDirectory.add(temp);
                    } else {
                        int j = photoGroupList.size();
                        PhotoTopics photoTopic = new PhotoTopics();
                        photoTopic.mCurrentDirectory.add(temp);
                        photoTopic.FolderPath = bucket_name;
                        // The root group sits at position 0 with Index 1, so a new bucket group
                        // added when the list has j entries gets Index j + 1, its 1-based
                        // position.
                        photoTopic.Index = j + 1;
                        photoTopic.title = bucket_name;
                        photoTopic.ThumbBitmapID = temp.ThumbID;
                        photoGroupList.add(photoTopic);
                    }
                    MyLog.d(TAG, "path:" + temp.getPath());
                    cur.moveToNext();
                }
                cur.close();
                return photoGroupList;
            } else {
                return Collections.emptyList();
            }
        }
        if (cur != null) {
            cur.close();
        }
        return photoGroupList;
    }

    public static List<PhotoTopics> photoGroupList_assets = new ArrayList<PhotoTopics>();

    /**
     * Walks the whole assets tree and keeps image files whose path contains "girls". It then
     * groups them by parent directory into photoGroupList_assets, in the order the walk found
     * them. A listing failure is printed and whatever paths were gathered so far are still
     * grouped.
     */
    public static List<PhotoTopics> loadAllImagesForAssets(Context ctx) {
        photoGroupList_assets.clear();
        List<String> paths = new ArrayList<String>();
        try {
            String[] ePaths = ctx.getAssets().list("");
            for (String path : ePaths) {
                eachImageForAssets(ctx, paths, path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        MyLog.d(TAG, "each:" + paths);
        Map<String, PhotoTopics> mPhotos = new HashMap<String, PhotoTopics>();
        int dirId = 0;
        // dirId advances once per path, not per directory. So a group's Index is the position of
        // its first image: for a/x/1.jpg, a/x/2.jpg, a/y/1.jpg, group x gets 0 and group y gets 2.
        for (int i = 0, size = paths.size(); i < size; i++, dirId++) {
            String path = paths.get(i); // images/girls/001.jpg
            // For "images/girls/001.jpg" the last slash is at 12 and the one before it at 6, so
            // dirName is substring(7, 12) = "girls".
            String dirName = path.substring(path.lastIndexOf("/", path.lastIndexOf("/")-1) + 1,
                    path.lastIndexOf("/", path.lastIndexOf("/"))); // girls
            // lastIndexOf from 13 still finds the slash at 12, so the result is substring(0, 12),
            // which is "images/girls" without a trailing slash.
            String dirPath = path.substring(0, path.lastIndexOf("/", path.lastIndexOf("/") + 1)); // images/girls/
            String fileName = path.substring(path.lastIndexOf("/") + 1); // 001.jpg
            PhotoTopics pt;
            if (mPhotos.get(dirPath) == null) {
                pt = new PhotoTopics();
                pt.title = dirName;
                pt.FolderPath = dirPath;
                pt.Index = dirId;
                pt.ThumbBitmapID = -1;
                pt.mCurrentDirectory = new ArrayList<PhotoEntity>();
                mPhotos.put(dirPath, pt);
                photoGroupList_assets.add(pt);
            } else {
                pt = mPhotos.get(dirPath);
            }
            List<PhotoEntity> photos = pt.mCurrentDirectory;
            // The first image found in a directory becomes its cover.
            if (pt.coverImage == null) {
                pt.coverImage = path;
            }
            PhotoEntity pe = new PhotoEntity();
            pe.ID = -1;
            pe.dirName_title = dirName;
            pe.source = Utils.SOURCE_ASSETS;
            pe.FileName = fileName;
            pe.setFilePath(path);
            // Both branches yield size + 1, so photo indices are 1-based positions within their
            // group.
            int photoId = photos.size() == 0 ? 1 : (photos.size() + 1);
            pe.Index = photoId;
            pe.PictureID = photoId;
            pe.ThumbID = -1;
            photos.add(pe);
        }
        return photoGroupList_assets;
    }

    /**
     * A non-empty listing is treated as a directory and recursed into with a "/"-joined path. A
     * leaf is kept only if its name has an image extension and its full path contains "girls".
     */
    private static void eachImageForAssets(Context ctx, List<String> paths, String path) throws IOException {
        String[] arr = ctx.getAssets().list(path);
        if (arr.length > 0) {
            for (String s : arr) {
                MyLog.d(TAG, "photo:" + path + "/" + s);
                eachImageForAssets(ctx, paths, path + "/" + s);
            }
            return;
        }
        if (isImageFile(path) && path.contains("girls")) {
            MyLog.d(TAG, "add path:" + path);
            paths.add(path);
        }
    }
    
    /**
     * The name is upper-cased first, so the extension match ignores case: "a.Jpg" passes.
     */
    private static boolean isImageFile(String fileName){
        String tempName = fileName.toUpperCase();
            if (tempName.endsWith(".JPG") 
                || tempName.endsWith(".JPEG") 
                || tempName.endsWith(".GIF") 
                || tempName.endsWith(".PNG") 
                || tempName.endsWith(".BMP") 
                || tempName.endsWith(".WBMP") ) {
                return true;
            }
            return false;
    }
    
    /**
     * Replaces photoGroupList_assets with one group per Images entry of the parsed resource,
     * copying its metadata. Group Index is its list position, and FolderPath is set to the cover
     * image.
     */
    static void convertPhotoInfo(ImageResEntity imageres){
        photoGroupList_assets.clear();
        List<Images> images = imageres.getGroup().images;
        for(int dirId = 0, i = 0, size = images.size(); i < size; i++, dirId++){
            Images image = images.get(i);
            PhotoTopics topics = new PhotoTopics();
            topics.title = image.title;
            topics.FolderPath = image.coverImage;
            topics.Index = dirId;
            topics.id = image.id;
            topics.name = image.name;
            topics.ThumbBitmapID = -1;
            topics.network = image.network;
            topics.coverImage = image.coverImage;
            topics.frontOnce = image.frontOnce;
            topics.oncePoints = image.oncePoints;
            topics.needPoints = image.needPoints;
            topics.wallpaperPoints = image.wallpaperPoints;
            topics.contractPoints = image.contractPoints;
            topics.admode = image.admode;
            topics.adviewId = image.adviewId;
            topics.mCurrentDirectory = new ArrayList<PhotoEntity>();
            photoGroupList_assets.add(topics);
            
            List<Image> ims = image.image;
            for(int k = 0, kLength = ims.size(); k < kLength; k++){
                Image im = ims.get(k);
                PhotoEntity pe = new PhotoEntity();
                pe.ID = -1;
                pe.dirName_title = im.title;
                pe.source = Utils.SOURCE_ASSETS;
                pe.FileName = im.name;
                pe.setFilePath(im.uri);
                // A non-numeric index throws NumberFormatException. In getPhotos this is caught,
                // leaving the groups converted so far in the list.
                pe.Index = Integer.parseInt(im.index);
                pe.PictureID = -1;
                pe.ThumbID = -1;
                // Falls back to the first image's uri only when the group has no cover of its own.
                if(topics.coverImage == null){
                    topics.coverImage = im.uri;
                }
                topics.mCurrentDirectory.add(pe);
            }
        }
    }

    /**
     * Parses the XML only while the shared list is empty. If parsing fails, the list stays empty,
     * so the next call tries again.
     */
    public static List<PhotoTopics> getPhotos(Context ctx) {
        if (photoGroupList_assets.size() == 0) {
            ImageResHandler wh = new ImageResHandler();
            SAXParserFactory factory = SAXParserFactory.newInstance();  
            InputStream is = null;
            try {
                SAXParser parser = factory.newSAXParser();
                is = ctx.getAssets().open("image_res.xml");
                parser.parse(is, wh);
                convertPhotoInfo(wh.imageres);
            } catch (Exception e) {  
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return photoGroupList_assets;
    }
    
    public static PhotoTopics getPhotoByAlbum(Context ctx, int id){
        if (photoGroupList_assets.size() == 0) {
            getPhotos(ctx);
        }
        // If no group has a matching id, a new PhotoTopics is returned instead of null.
        PhotoTopics photoTopics = new PhotoTopics();
        for(PhotoTopics pt : photoGroupList_assets){
            if(pt.id == id){
                photoTopics = pt;
                break;
            }
        }
        return photoTopics;
    }
    
    /**
     * Here id is a list position, not the id field matched by getPhotoByAlbum. An out-of-range
     * value throws IndexOutOfBoundsException.
     */
    public static List<PhotoEntity> getPhotoEntitys(Context ctx, int id){
        if (photoGroupList_assets.size() == 0) {
            getPhotos(ctx);
        }
        PhotoTopics photoTopics = photoGroupList_assets.get(id);
        return photoTopics.mCurrentDirectory;
    }

    /**
     * Does the same walk and grouping as loadAllImagesForAssets, except it never sets coverImage
     * on the groups.
     */
    public static List<PhotoTopics> loadAllImagesForXml(Context ctx) {
        photoGroupList_assets.clear();
        List<String> paths = new ArrayList<String>();
        try {
            String[] ePaths = ctx.getAssets().list("");
            for (String path : ePaths) {
                eachImageForAssets(ctx, paths, path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        MyLog.d(TAG, "each:" + paths);
        Map<String, PhotoTopics> mPhotos = new HashMap<String, PhotoTopics>();
        int dirId = 0;
        for (int i = 0, size = paths.size(); i < size; i++, dirId++) {
            String path = paths.get(i); // images/girls/001.jpg
            String dirName = path.substring(path.lastIndexOf("/", path.lastIndexOf("/")-1) + 1,
                    path.lastIndexOf("/", path.lastIndexOf("/"))); // girls
            String dirPath = path.substring(0, path.lastIndexOf("/", path.lastIndexOf("/") + 1)); // images/girls/
            String fileName = path.substring(path.lastIndexOf("/") + 1); // 001.jpg
            PhotoTopics pt;
            if (mPhotos.get(dirPath) == null) {
                pt = new PhotoTopics();
                pt.title = dirName;
                pt.FolderPath = dirPath;
                pt.Index = dirId;
                pt.ThumbBitmapID = -1;
                pt.mCurrentDirectory = new ArrayList<PhotoEntity>();
                mPhotos.put(dirPath, pt);
                photoGroupList_assets.add(pt);
            } else {
                pt = mPhotos.get(dirPath);
            }
            List<PhotoEntity> photos = pt.mCurrentDirectory;
            PhotoEntity pe = new PhotoEntity();
            pe.ID = -1;
            pe.dirName_title = dirName;
            pe.source = Utils.SOURCE_ASSETS;
            pe.FileName = fileName;
            pe.setFilePath(path);
            int photoId = photos.size() == 0 ? 1 : (photos.size() + 1);
            pe.Index = photoId;
            pe.PictureID = photoId;
            pe.ThumbID = -1;
            photos.add(pe);
        }
        return photoGroupList_assets;
    }

    /**
     * Returns the position of the first group whose title equals bucket_name, or -1 when none
     * matches or the list is empty.
     */
    public static int isPhotoInSdcardFolder(String bucket_name) {
        int flag = -1;
        int j = 0;
        while (j < photoGroupList.size()) {
            if (photoGroupList.get(j).title.equals(bucket_name)) {
                flag = j;
                break;
            } else {
                flag = -1;
                j++;
            }
        }
        return flag;
    }

    /**
     * Holds the cursor from the last loadAllImages call, which is closed before that method
     * returns.
     */
    public static Cursor cursorImages;

    /**
     * Expects loadImagesNormal to return a non-null cursor. It maps each row to an entry whose IDs
     * all come from _ID, with no grouping and no source set.
     */
    public static List<PhotoEntity> loadAllImages(ContentResolver cr) {
        List<PhotoEntity> linkMedia = new ArrayList<PhotoEntity>();
        cursorImages = loadImagesNormal(cr);
        int numItems = cursorImages.getCount();
        cursorImages.moveToFirst();
        for (int i = 0; i < numItems; i++) {
            PhotoEntity temp = new PhotoEntity();
            temp.ID = cursorImages.getInt(cursorImages.getColumnIndex(BaseColumns._ID));
            temp.dirName_title = cursorImages.getString(cursorImages
                    .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            temp.FileName = cursorImages
                    .getString(cursorImages
                            .getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            temp.setFilePath(cursorImages.getString(cursorImages
                    .getColumnIndex(MediaStore.Images.Media.DATA)));
            temp.Index = cursorImages.getInt(cursorImages.getColumnIndex(BaseColumns._ID));
            temp.PictureID = cursorImages.getInt(cursorImages.getColumnIndex(BaseColumns._ID));
            temp.ThumbID = cursorImages.getInt(cursorImages.getColumnIndex(BaseColumns._ID));
            linkMedia.add(temp);
            cursorImages.moveToNext();
        }
        cursorImages.close();
        return linkMedia;
    }

    /**
     * Uses the same selection as the count query, projects only the columns in project, and orders
     * rows by bucket name. The caller owns and must close the cursor.
     */
    public static Cursor loadImagesNormal(ContentResolver cr) {
        return cr.query(totalImage_STORAGE_URI, project, selection, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
    }

    /**
     * Returns false only when opening or reading one byte throws. An empty readable file still
     * returns true, since read reports end of stream without throwing.
     */
    public static boolean isFileExists(File file) {
        boolean isflag = true;
        byte[] t = new byte[1];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            isflag = false;
        }
        if (isflag) {
            try {
                fis.read(t);
            } catch (IOException e) {
                e.printStackTrace();
                isflag = false;
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isflag;
    }

    public static List<PhotoTopics> photoGroupList_net = new ArrayList<PhotoTopics>();

    /**
     * Returns the shared network list as it stands; nothing here fills it.
     */
    public static List<PhotoTopics> getPhotosByJson(Context ctx) {
        return photoGroupList_net;
    }

    /**
     * Always returns null, whatever imagesId is.
     */
    public static PhotoTopics getPhotoByJson(Context ctx, String imagesId) {
        return null;
    }

    public static List<Category> getCategoryByJson(Context ctx) {
        return null;
    }
}
