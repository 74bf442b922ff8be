/*
 * Loads wallpaper pictures as bitmaps from assets, app resources, a web address or files in the
 * image directory, and saves downloaded pictures and thumbnails. Most loaders fall back on the
 * bundled default picture when decoding yields nothing. A single instance, fetched through
 * getInstance, stores the context in a static field that the instance loaders and the static
 * loadBitmap share, so getInstance (or loadDrawable with a context) must run before those are
 * used. The asset and URL loaders end by drawing the decoded picture onto a bitmap of exactly the
 * requested size. Most save methods write into a temp directory first, rename the finished file
 * into the image directory, and delete the temp file when writing fails.
 */
package com.tellavo.app.wallpaper.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tellavo.app.wallpaper.entity.PhotoEntity;
import com.tellavo.app.wallpaper.entity.PhotoTopics;
import com.tellavo.app.wallpaper.log.MyLog;
import com.tellavo.app.wallpaper.util.IOUtils;
import com.tellavo.app.wallpaper.util.Utils;
import com.tellavo.game.sikaimeinyifu_appjoy.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;

public class ImageUtils {
    
    private static final String TAG="MyLiveWallpaperService";
    
    /**
     * Bitmap handed in through setCurrentImage and returned by getCurrentImage; nothing else here
     * reads or changes it, so it stays null until set.
     */
    Bitmap m_source_bmp; //源图片原始图片bitmap
    /**
     * Sentinel for no limit in the sample-size helpers; passing it as minSideLength or
     * maxNumOfPixels drops that bound.
     */
    private int UNBOUND =-1;
    /**
     * Shared by every instance method and by loadBitmap; replaced on each getInstance call, and by
     * loadDrawable when it is given exactly one context.
     */
    private static Context ctx;
    private static ImageUtils util;
    /**
     * Optional settings source for getDelayTime; null until setShareData runs, and while null the
     * default delay applies.
     */
    private SharedPreferences share;
    
    
    private ImageUtils(){
        
    }
    
    public void setShareData(SharedPreferences share){
        this.share=share;
    }
    
    /**
     * Creates the instance on the first call only, but stores the given context on every call, so
     * the latest caller's context is the one the loaders use afterwards.
     */
    public static ImageUtils getInstance(Context context){
        ctx=context;
        if(util==null){
            util=new ImageUtils();
        }
        return util;
    }
   
    /**
     * Reads the album index for the normal or temporary setting, lists that album's photos and
     * loads one chosen uniformly at random from assets, stretched to width by height. An empty
     * album makes nextInt throw IllegalArgumentException, because its bound must be positive.
     */
    public Bitmap getRandomImage(int width,int height,boolean istemp){ 
        int i=SharePresferencesUtils.getBgValue(ctx,istemp);
        PhotoTopics pt= GetPhotoFile.getPhotoByAlbum(ctx, i);
        List<PhotoEntity> p=pt.mCurrentDirectory;
       Random r=new Random();
       MyLog.d(TAG, "width:"+width+"\t\theight:"+height);
       return loadPhotoFromAssets(p.get(r.nextInt(p.size())).getPath(), width, height);
    }
    
    /**
     * The uri is opened from the app's assets, not fetched over the network, and the result is
     * stretched to exactly width by height.
     */
    public Bitmap getImage(int width,int height,String uri){
        return loadPhotoFromAssets(uri, width, height);
    }
    /**
     * 获得当前使用图片
     * @return
     */
    public Bitmap getCurrentImage() {
        return m_source_bmp;
    }
    
    public void setCurrentImage(Bitmap bitmap){
        this.m_source_bmp =bitmap;
    }
    
    /**
     * The "mode" setting holds seconds and defaults to 15 when the key is absent or no settings
     * were given; the result is in milliseconds, so 15 becomes 15000.
     */
    public long getDelayTime() {
        int time=15;
         if(share!=null){
            time=share.getInt("mode", 15);
        }
        return time*1000;
    }

    /**
     * The rectangle starts at the origin, so its width() and height() equal the arguments.
     */
    private Rect getScreenRegion(int width,int height) {
        return new Rect(0, 0, width, height);
    }
    
    /**
     * Rounds the initial estimate up to a power of two while it is at most 8, and to a multiple of
     * 8 above that: 3 gives 4, 5 gives 8, 8 stays 8 and 10 gives 16.
     */
    public int computeSampleSize(BitmapFactory.Options options, int minSideLength,
            int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Derives two bounds from outWidth and outHeight: lowerBound keeps the pixel count within
     * maxNumOfPixels, upperBound keeps both sides at least minSideLength. For a 1600 by 960
     * picture with minSideLength 800 and maxNumOfPixels 384000, lowerBound is ceil(sqrt(4)) = 2
     * and upperBound is min(2, 1) = 1, so 2 is returned.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // Without a pixel limit the smallest allowed sample size is 1.
        int lowerBound = (maxNumOfPixels == UNBOUND) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // Without a side limit the upper bound is fixed at 128.
        int upperBound = (minSideLength == UNBOUND) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits apply and the bounds overlap, the upper bound is returned: the largest
        // sample size that still keeps each side at minSideLength or more.
        if ((maxNumOfPixels == UNBOUND) && (minSideLength == UNBOUND)) {
            return 1;
        } else if (minSideLength == UNBOUND) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    
    /**
     * 按采样率加载资源图片
     * @param resId
     * @param c_v_width
     * @param c_v_height
     * @return
     */
    public Bitmap loadPhotoFromRes(int resId,int c_v_width,int c_v_height){
         // Decodes in two passes. The first only measures the resource. The second decodes with a
         // sample size computed against a fixed 800 by 480 region rather than the requested width
         // and height.
         Bitmap c_org_pic = null; 
         BitmapFactory.Options c_opts = new BitmapFactory.Options();

         c_opts.inJustDecodeBounds = true;
         // With inJustDecodeBounds set, the decode returns no pixels and only fills outWidth and
         // outHeight, which computeSampleSize then reads.
         c_org_pic=BitmapFactory.decodeResource(ctx.getResources(), resId, c_opts);
         c_opts.inJustDecodeBounds = false;
         float c_scale_h = (float) c_opts.outHeight / c_v_height - 1;
         float c_scale_w = (float) c_opts.outWidth / c_v_width - 1;
         float c_scale = c_scale_h;
         if (c_scale_w > c_scale_h)
         {
                 c_scale = c_scale_w;
         }
         if (c_opts != null) {
             // For a 1600 by 960 resource this gives maxSize 800 and 384000 pixels, so the sample
             // size is 2 and the picture decodes at 800 by 480.
             Rect r = getScreenRegion(800,480);

             int w = r.width();
             int h = r.height();
             int maxSize = w > h ? w : h;
             int inSimpleSize = computeSampleSize(c_opts, maxSize, w * h);
             c_opts.inSampleSize = inSimpleSize;
             Log.i(TAG,"==inSimpleSize="+inSimpleSize);
             c_opts.inJustDecodeBounds = false;
         }
        c_org_pic=BitmapFactory.decodeResource(ctx.getResources(), resId, c_opts);
        // A resource that can't be decoded is replaced by the bundled default picture.
        if(c_org_pic==null){
            c_org_pic=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_pic);
        }
        return c_org_pic; 
    }
    
    /**
     * 加载返回修改后的图片（保持屏幕尺寸）
     * @param assPath
     * @param c_v_width
     * @param c_v_height
     * @return
     */
    public Bitmap loadPhotoFromAssets(String assPath,int c_v_width,int c_v_height,boolean ... flag){
         Bitmap c_org_pic = null; 
         BitmapFactory.Options c_opts = new BitmapFactory.Options();

         // First pass measures the asset only; a missing asset makes both opens fail, so the
         // default picture is used.
         c_opts.inJustDecodeBounds = true;
         InputStream in = null;
        try {
             in = ctx.getAssets().open(assPath);
             c_org_pic=BitmapFactory.decodeStream(in,new Rect(),c_opts);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(in);
        }
         c_opts.inJustDecodeBounds = false;
         float c_scale_h = (float) c_opts.outHeight / c_v_height - 1;
         float c_scale_w = (float) c_opts.outWidth / c_v_width - 1;
         float c_scale = c_scale_h;
         if (c_scale_w > c_scale_h)
         {
                 c_scale = c_scale_w;
         }
         if (c_opts != null) {
             Rect r = getScreenRegion(c_v_width,c_v_height);
             int w = r.width();
             int h = r.height();
             int maxSize = w > h ? w : h;
             int inSimpleSize = computeSampleSize(c_opts, maxSize, w * h);
             // The computed sample size is only logged. With inSampleSize 0 the picture decodes at
             // full resolution, since BitmapFactory treats values below 1 as 1.
             c_opts.inSampleSize = 0;
             Log.i(TAG,"==inSimpleSize="+inSimpleSize);
             c_opts.inJustDecodeBounds = false;
         }
        try {
             in = ctx.getAssets().open(assPath);
             c_org_pic=BitmapFactory.decodeStream(in,new Rect(),c_opts);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(in);
        }
        if(c_org_pic==null){
            c_org_pic=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_pic);
        }
        
        // A call with no trailing flags still receives an empty array, not null, so this branch
        // runs unless null is passed explicitly as the array.
        if(flag!=null){ //重新画图
            // Zero or negative target sides make createBitmap throw IllegalArgumentException.
            Bitmap bm_new=Bitmap.createBitmap(c_v_width, c_v_height, Bitmap.Config.ARGB_8888);
            
            Canvas c=new Canvas(bm_new);
            Matrix mt=new Matrix();
            // Each side is scaled on its own, so the aspect ratio is not kept: a 1000 by 1000
            // picture drawn into 720 by 1280 gets fx 0.72 and fy 1.28 and is stretched vertically.
            float fx=c_v_width/(float)c_org_pic.getWidth();
            float fy=c_v_height/(float)c_org_pic.getHeight();
            mt.postScale(fx, fy);
            c.drawBitmap(c_org_pic, mt, new Paint());
            // The decoded source is recycled once drawn, so only the new bitmap may be used after
            // this.
            c_org_pic.recycle();
            return bm_new;
        }else{
            return c_org_pic;
        }
    }
    
    
    /**
     * 加载返回修改后的图片（保持屏幕尺寸）
     * @param imgUrl
     * @param c_v_width
     * @param c_v_height
     * @return
     */
    public Bitmap loadPhotoFromUrl(String imgUrl,int c_v_width,int c_v_height,boolean ... flag){
         // Downloads the whole body into memory, decodes it once at full size and then stretches
         // it to the requested size. Any failure, including an unknown length, ends with the
         // default picture.
         Bitmap c_org_pic = null; 
         BitmapFactory.Options c_opts = new BitmapFactory.Options();
         c_opts.inJustDecodeBounds = true;
         HttpURLConnection conn = null;
         InputStream is = null;
        try {
            URL fileURL = new URL(imgUrl);
            conn = (HttpURLConnection) fileURL.openConnection();
            conn.setDoInput(true);
            // A read that waits longer than six seconds throws SocketTimeoutException, an
            // IOException, which the handler below catches.
            conn.setReadTimeout(6 * 1000);
            conn.connect();

            is = conn.getInputStream();
            // An unknown length (-1) skips reading altogether, so the picture stays null and the
            // default is used.
            int length = conn.getContentLength();
            if (length != -1) {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] temp = new byte[512];
                int readLen = 0;
                int destPos = 0;
                // Each read asks for no more than the bytes still expected: for 1300 bytes the
                // reads ask for 512, 512, then 276. A stream that ends early stops the loop, and
                // whatever arrived is decoded.
                while (destPos < length
                        && (readLen = is.read(temp, 0, Math.min(temp.length, length - destPos))) > 0) {
                    bos.write(temp, 0, readLen);
                    destPos += readLen;
                }
                byte[] imgData = bos.toByteArray();
                // The whole picture is decoded here, which also fills the size fields in c_opts.
                c_opts.inJustDecodeBounds = false;
                c_org_pic = BitmapFactory.decodeByteArray(imgData, 0, imgData.length,c_opts);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
            if (conn != null)
                conn.disconnect();
        }
         c_opts.inJustDecodeBounds = false;
         float c_scale_h = (float) c_opts.outHeight / c_v_height - 1;
         float c_scale_w = (float) c_opts.outWidth / c_v_width - 1;
         float c_scale = c_scale_h;
         if (c_scale_w > c_scale_h)
         {
                 c_scale = c_scale_w;
         }
         if (c_opts != null) {
             Rect r = getScreenRegion(c_v_width,c_v_height);
             int w = r.width();
             int h = r.height();
             int maxSize = w > h ? w : h;
             // This runs after the pixels are decoded, so neither the computed size nor
             // inSampleSize 0 changes the bitmap; the value only reaches the log.
             int inSimpleSize = computeSampleSize(c_opts, maxSize, w * h);
             c_opts.inSampleSize = 0;
             Log.i(TAG,"==inSimpleSize="+inSimpleSize);
             c_opts.inJustDecodeBounds = false;
         }
        
        if(c_org_pic==null){
            c_org_pic=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_pic);
        }
        
        // As in the asset loader, an omitted flags argument is an empty array, so stretching to
        // the requested size happens by default.
        if(flag!=null){ //重新画图
            Bitmap bm_new=Bitmap.createBitmap(c_v_width, c_v_height, Bitmap.Config.ARGB_8888);
            Canvas c=new Canvas(bm_new);
            Matrix mt=new Matrix();
            float fx=c_v_width/(float)c_org_pic.getWidth();
            float fy=c_v_height/(float)c_org_pic.getHeight();
            mt.postScale(fx, fy);
            c.drawBitmap(c_org_pic, mt, new Paint());
            c_org_pic.recycle();
            return bm_new;
        }else{
            return c_org_pic;
        }
    }
    
    /**
     * Checks only that the file exists under the image directory, not that it decodes.
     */
    public static boolean existsImage(String name){
        String path=Utils.FILE_DIR_IMAGE_DATA+name;
        File file=new File(path);
        return file.exists();
    }
    /**
     * 加载drawable
     * @param name
     * @return
     */
    public static Drawable loadDrawable(String name,Context ... ctxs){
        // Decodes the named file from the image directory into a drawable. A missing or
        // undecodable file gives the default picture, or null when no context is known.
        Drawable dr=null; 
        String path=Utils.FILE_DIR_IMAGE_DATA+name;
        Bitmap c_org_pic=null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            c_org_pic =BitmapFactory.decodeStream(in);
       
        }catch(IOException e){
            MyLog.d("DisplayActivity", "loadDrawable error",e);
        } finally {
            IOUtils.closeQuietly(in);
        }
        if(c_org_pic==null){
            // A single context passed here replaces the shared static context used by every
            // instance method and by loadBitmap. Otherwise the shared one is used.
            if (ctxs.length == 1) {
                ctx = ctxs[0];
            }
            if (ctx == null) return dr;
            c_org_pic=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_pic);
            MyLog.d("DisplayActivity", "loadDrawable default c_org_pic:"+c_org_pic);
        }
        MyLog.d(TAG, "load path:"+path);
        dr=new BitmapDrawable(c_org_pic);
        return dr;
    }
    
    /**
     * 加载bitmap
     * @param name
     * @return
     */
    public static Bitmap loadBitmap(String name){
        // Same lookup as loadDrawable, returning the bitmap itself. The fallback reads the static
        // context, so getInstance or loadDrawable with a context must have run before a missing
        // file is loaded, or a NullPointerException follows.
        String path=Utils.FILE_DIR_IMAGE_DATA+name;
        Bitmap c_org_pic=null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            c_org_pic =BitmapFactory.decodeStream(in);
        }catch(IOException e){
            MyLog.d("DisplayActivity", "loadDrawable error",e);
        } finally {
            IOUtils.closeQuietly(in);
        }
        if(c_org_pic==null){
            c_org_pic=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_pic);
            MyLog.d("DisplayActivity", "loadDrawable default c_org_pic:"+c_org_pic);
        }
        MyLog.d(TAG, "load path:"+path);
        return c_org_pic;
    }
    
    /**
     * Logs the text, then appends it to debug.log in a meinv folder under the directory
     * Utils.getExternalStorageDirectory returns.
     */
    public static void savaDebugLog(String log){
        MyLog.d(TAG, "savaDebugLog:"+log);
        write(Utils.getExternalStorageDirectory()+"/meinv/debug.log", log);
    }
    
    public static void savaDebugLog(String path,String log){
        write(path, log);
    }
    
    /**
     * Passes no method, which still appends, because the file is opened in append mode.
     */
    public static void write(String filePath,String content){
        write(filePath, content, null);
    }
    
    /**
     * Creates missing parent folders and the file, then adds content at the end. Both "append" and
     * any other method add to the end, because the FileWriter is opened with append set to true.
     * Every exception is swallowed, so callers can't tell whether writing failed.
     */
    public static void write(String filePath,String content ,String method){
        BufferedWriter w=null;
        FileWriter f1=null;
        
        try {
            if(filePath!=null){
                // A path with no slash makes substring(0, -1) throw; the catch swallows it and
                // nothing is written.
                String path=filePath.substring(0,filePath.lastIndexOf("/"));
                File f=new File(path);
                if(!f.exists()){
                    f.mkdirs();
                }
                
                File f2=new File(filePath);      
                if(!f2.exists()){      
                    f2.createNewFile();      
                }   
                f1 = new FileWriter(f2,true);      
                w = new BufferedWriter(f1); 
                
                 if(method!=null&&"append".equalsIgnoreCase(method)){
                     w.append(content);
                 }else{
                     w.write(content);
                 }
                w.flush();
             }            
        }catch (Exception e) {
            }finally{
                try {
                if(w!=null)
                    w.close();
                if(f1!=null)
                    f1.close();
                 } catch (Exception e) {
                    
                }
            }
    }
    
    /**
     * 保存缩略图
     * @param is
     * @param fileName
     */
    public static void saveImageThumb(InputStream is,String fileName){
        // Makes an 80 by 80 JPEG thumbnail from the stream in the temp directory, then renames it
        // into the image directory under the same file name.
        String path=Utils.FILE_DIR_IMAGE_DATA_TEMP;
        String path2=Utils.FILE_DIR_IMAGE_DATA;
        
        File p=new File(path);
        File p2=new File(path2);
        if(!p.exists()){
            MyLog.d(TAG, "meinv_gril_temp mkdirs success:"+p.mkdirs()+"  "+Utils.getExternalStorageDirectory());
        }
        if(!p2.exists()){
            MyLog.d(TAG, "meinv_gril mkdirs success:"+p2.mkdirs()+"  "+Utils.getExternalStorageDirectory());
        }
        
        path=path+fileName;
        MyLog.d(TAG, "save path:"+path);
        File f=new File(path);
        //临时文件已存在，直接移入图片目录
        if(f.exists()){
            // A temp file already present is moved as it is, and the stream is not read.
            path2=path2+fileName;
            File desFile=new File(path2);
            boolean flag=f.renameTo(desFile);
            MyLog.d(TAG, "rename success:"+flag+"  path:"+path);
        }else{
            Bitmap mSource = null; 
             BufferedOutputStream buffos =null;
            boolean saved = false;
            
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();   
                opt.inSampleSize=1;
                Bitmap bm_decode=BitmapFactory.decodeStream(is,new Rect(),opt);
                // The fixed 80 by 80 size ignores the source's aspect ratio. Any exception in this
                // block leaves saved false, and the temp file is deleted below.
                mSource = Bitmap.createScaledBitmap(bm_decode, 80, 80, true);
                buffos = new BufferedOutputStream(new FileOutputStream(f));
                // Quality 100 is the highest JPEG setting; compress returns false when encoding
                // fails, and that also counts as not saved.
                saved = mSource.compress(Bitmap.CompressFormat.JPEG, 100, buffos); 
                buffos.flush();
            }catch(Exception e) {
                e.printStackTrace();
                saved = false;
            }finally{
                try {
                    if (is != null) {  
                        is.close();
                    }
                    if (buffos != null) {
                        
                        buffos.close();
                    }
                    // The move runs only when decoding and encoding succeeded; a partial file is
                    // deleted.
                    if (saved) {
                        // The rename's boolean result is only logged, so a failed move leaves the
                        // thumbnail in the temp directory.
                        path2=path2+fileName;
                        File desFile=new File(path2);
                        boolean flag=f.renameTo(desFile);
                        MyLog.d(TAG, "rename success:"+flag+"  path:"+path);
                    } else {
                        f.delete();
                    }
                } catch (IOException e) {
                    
                }
            }
            
        }
    }
    
    /**
     * 保存转换图片
     * @param savedPath
     * @param dstPath
     */
    public static void ImageTransformThumb(String savedPath,String dstPath){
        // Follows the same temp-then-move flow as saveImageThumb, but reads the source from the
        // file at savedPath and writes a 150 by 150 thumbnail named dstPath.
        String path=Utils.FILE_DIR_IMAGE_DATA_TEMP;
        String path2=Utils.FILE_DIR_IMAGE_DATA;
        
        File p=new File(path);
        File p2=new File(path2);
        if(!p.exists()){
            MyLog.d(TAG, "meinv_gril_temp mkdirs success:"+p.mkdirs()+"  "+Utils.getExternalStorageDirectory());
        }
        if(!p2.exists()){
            MyLog.d(TAG, "meinv_gril mkdirs success:"+p2.mkdirs()+"  "+Utils.getExternalStorageDirectory());
        }
        
        path=path+dstPath;
        MyLog.d(TAG, "save path:"+path);
        File f=new File(path);
        //临时文件已存在，直接移入图片目录
        if(f.exists()){
            path2=path2+dstPath;
            File desFile=new File(path2);
            boolean flag=f.renameTo(desFile);
            MyLog.d(TAG, "rename success:"+flag+"  path:"+path);
        }else{
            Bitmap mSource = null; 
             BufferedOutputStream buffos =null;
            FileInputStream in = null;
            boolean saved = false;
            
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();   
                opt.inSampleSize=1;
                in = new FileInputStream(savedPath);
                Bitmap bm_decode=BitmapFactory.decodeStream(in,new Rect(),opt);
                mSource = Bitmap.createScaledBitmap(bm_decode, 150, 150, true);
                buffos = new BufferedOutputStream(new FileOutputStream(f));
                saved = mSource.compress(Bitmap.CompressFormat.JPEG, 100, buffos); 
                buffos.flush();
            }catch(Exception e) {
                e.printStackTrace();
                saved = false;
            }finally{
                try {
                    IOUtils.closeQuietly(in);
                    if (buffos != null) {
                        
                        buffos.close();
                    }
                    if (saved) {
                        path2=path2+dstPath;
                        File desFile=new File(path2);
                        boolean flag=f.renameTo(desFile);
                        MyLog.d(TAG, "rename success:"+flag+"  path:"+path);
                    } else {
                        f.delete();
                    }
                } catch (IOException e) {
                    
                }
            }
            
        }
    }
    
    /**
     * 获取当前欢迎图片名称
     * 
     */
    public static String getCurrentWelcomeImageName(String dir){
        // Returns the first name ending in ".jpg" in the order File.list gives, which that method
        // does not define. The match is case-sensitive. An empty string means no match, or a
        // folder that can't be listed.
        String name="";
        File f=new File(dir);
        String[] fs=f.list();
        if(fs!=null){
            for(String s:fs){
                if(s.endsWith(".jpg")){
                    name=s;
                    break;
                }
            }
        }
        return name;
    }
    
    /**
     * Streams the web address straight into imagePath with no temp step, after creating the
     * folders up to and including the last slash. A failure is only printed and the partial file
     * deleted, so callers see no error.
     */
    public static void saveImage(String uri,String imagePath){
        
        
        File path=new File(imagePath.substring(0,imagePath.lastIndexOf("/")+1));
        if(!path.exists()){
            path.mkdirs();
        }
        
        MyLog.d(TAG, "save path:"+imagePath);
        InputStream is = null;
		OutputStream os = null;
		int len = 0;
		byte[] data = new byte[1024];

		try {
			File f = new File(imagePath);
			is = new URL(uri).openStream();
			os = new FileOutputStream(f);
			while ((len = is.read(data)) > 0) {
				os.write(data, 0, len);
				os.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed download leaves no partial picture behind.
			new File(imagePath).delete();
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);
		}
        
        
    }
    
    /**
     * Copies the stream into the temp file, then moves it into the image directory.
     */
    public static String saveImage(InputStream is,String fileName,boolean isTemp){
        String path=Utils.FILE_DIR_IMAGE_DATA_TEMP;
        String path2=Utils.FILE_DIR_IMAGE_DATA;
        
        File p=new File(path);
        File p2=new File(path2);
        if(!p.exists()){
            MyLog.d(TAG, "meinv_gril_temp mkdirs success:"+p.mkdirs()+"  "+Utils.getExternalStorageDirectory());
        }
        if(!p2.exists()){
            MyLog.d(TAG, "meinv_gril mkdirs success:"+p2.mkdirs()+"  "+Utils.getExternalStorageDirectory());
        }
        
        path=path+fileName;
        MyLog.d(TAG, "save path:"+path);
        File f=new File(path);
        //临时文件已存在，直接移入图片目录
        if(f.exists()){
            path2=path2+fileName;
            File desFile=new File(path2);
            boolean flag=f.renameTo(desFile);
            MyLog.d(TAG, "rename success:"+flag+"  path:"+path);
            // Returns null when an existing temp file was moved or the copy failed. Otherwise it
            // returns the destination path, even if the rename failed.
            path2=null;
        }else{
        	OutputStream os = null;
    		int len = 0;
    		byte[] data = new byte[1024];
    		boolean saved = false;

    		try {
    			os = new FileOutputStream(f);
    			// Copies in chunks of up to 1024 bytes until read reports end of stream with -1.
    			while ((len = is.read(data)) > 0) {
    				os.write(data, 0, len);
    				os.flush();
    			}
    			// saved becomes true only after the whole stream is copied; any exception before
    			// this leaves it false, so the temp file is deleted and null returned.
    			saved = true;
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			try {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                    if(is!=null){
                        is.close();
                    }
                    if (saved) {
                        path2=path2+fileName;
                        File desFile=new File(path2);
                        boolean flag=f.renameTo(desFile);
                        MyLog.d(TAG, "rename success:"+flag+"  path:"+path);
                    } else {
                        f.delete();
                        path2=null;
                    }
                } catch (IOException e) {
                    
                }
    		}
            
        }
        return path2;
    }
    /**
     * 下载到临时文件后移入图片目录
     * @param uri
     * @param fileName
     * @param mHandler
     */
    public static String saveImage(URL uri,String fileName,Handler mHandler){
        String path=Utils.FILE_DIR_IMAGE_DATA_TEMP;
        String path2=Utils.FILE_DIR_IMAGE_DATA;
        
        File p=new File(path);
        File p2=new File(path2);
        if(!p.exists()){
            MyLog.d(TAG, "meinv_gril_temp mkdirs success:"+p.mkdirs()+"  "+Utils.getExternalStorageDirectory());
        }
        if(!p2.exists()){
            MyLog.d(TAG, "meinv_gril mkdirs success:"+p2.mkdirs()+"  "+Utils.getExternalStorageDirectory());
        }
        
        path=path+fileName;
        MyLog.d(TAG, "save path:"+path);
        File f=new File(path);
        //临时文件已存在，直接移入图片目录
        if(f.exists()){
            path2=path2+fileName;
            File desFile=new File(path2);
            boolean flag=f.renameTo(desFile);
            MyLog.d(TAG, "rename success:"+flag+"  path:"+path);
            // Null tells the caller no download took place because a temp file was already there,
            // or, below, that the download failed.
            path2=null;
        }else{
        	InputStream is = null;
    		OutputStream os = null;
    		int len = 0;
    		byte[] data = new byte[1024];
    		boolean saved = false;

    		try {
    			URLConnection con = uri.openConnection();
    			// Content length is -1 when the server does not report it, and that value is
    			// passed on unchanged as arg2.
    			int length = con.getContentLength();
    			is = con.getInputStream();
    			os = new FileOutputStream(f);
    			while ((len = is.read(data)) > 0) {
    				os.write(data, 0, len);
    				os.flush();
    				// Each chunk posts a message with what 3, arg1 the bytes in this chunk and
    				// arg2 the total length, so the receiver must add up arg1 values to track
    				// progress. A null handler throws here, and the download counts as failed.
    				Message msg=mHandler.obtainMessage(3);
    				msg.arg1=len;
    				msg.arg2=length;
    				mHandler.sendMessage(msg);
    				}
    			saved = true;
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			try {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                    if(is!=null){
                        is.close();
                    }
                    if (saved) {
                        path2=path2+fileName;
                        File desFile=new File(path2);
                        boolean flag=f.renameTo(desFile);
                        MyLog.d(TAG, "rename success:"+flag+"  path:"+path);
                    } else {
                        f.delete();
                        path2=null;
                    }
                } catch (IOException e) {
                    
                }
    		}
            
        }
        return path2;
    }
    
    /**
     * 加载bitmap
     * @param path
     * @return
     */
    public static Bitmap loadImage(String path,Context ctx,boolean null_default){
        Bitmap c_org_pic=null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            c_org_pic =BitmapFactory.decodeStream(in);
        }catch(IOException e){
            MyLog.d("DisplayActivity", "loadDrawable error",e);
        } finally {
            IOUtils.closeQuietly(in);
        }
        if(c_org_pic==null&&null_default){
            c_org_pic=BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_pic);
            MyLog.d("DisplayActivity", "loadDrawable default c_org_pic:"+c_org_pic);
        }
        return c_org_pic;
    }
    
    
    /**
     * The path is joined by plain concatenation with no separator added, so fileName is taken
     * relative to the image directory exactly as written.
     */
    public static File getSaveFile(String fileName){
        String path=Utils.FILE_DIR_IMAGE_DATA+fileName;
        File f=new File(path);
        return f;
    }
    
    /**
     * Gives the same path as getSaveFile, as a string.
     */
    public static String getSavePath(String fileName){
        String path=Utils.FILE_DIR_IMAGE_DATA+fileName;
        return path;
    }
    /**
     * Rotates the bitmap by the specified degree.
     */
    public Bitmap rotate(Bitmap b, int degrees) {
        // Rotates about the centre; a zero angle or a null bitmap returns the input unchanged.
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2,
                    (float) b.getHeight() / 2);
            try {
                // With a matrix, createBitmap sizes the result to the rotated bounds, so turning a
                // 400 by 300 bitmap by 90 degrees gives 300 by 400, and filter true smooths the
                // sampling. The input is not recycled, so the caller still owns it.
                Bitmap b2 = Bitmap.createBitmap(
                        b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                
                
                b = b2;
            } catch (OutOfMemoryError ex) {
                // We have no memory to rotate. Return the original bitmap.
            }
        }
        return b;
    }
}
