/*
 * Produces a gamer's card bitmap with three tiers: a SoftCache keyed by gamer name, a PNG under
 * localPath named by the md5 of "gamercard-" plus the name, and rendering from scratch.
 * GetGamercard tries memory first. Next it reads the disk file when it exists and passes
 * FetchManager.isGreaterDate with 7, and otherwise it renders. PreloadGamercard renders ahead of
 * time under the same test with 10. CreateGamercard draws on a card background, adding the fetched
 * tile, avatar and up to six recent-game images. It writes the PNG only when every image decoded.
 */
package jxl.Live360.org;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

public class GamercardManager {
	
	/**
	 * Cards are written as files directly in this directory, one per gamer name.
	 */
	static String localPath = Environment.getExternalStorageDirectory() + "/.live360";
	/**
	 * Decoded once, on the first CreateGamercard, and shared after that. clear stands in for any
	 * image that fails to decode and is also the result on any exception.
	 */
	static Bitmap bCard, bG, clear;
	
	/**
	 * Maps gamer name to its card Bitmap; values are cast back on read.
	 */
	static SoftCache cache = new SoftCache();
	
	/**
	 * Fills only the disk tier: the rendered bitmap is discarded and the memory cache is
	 * untouched, and nothing is written if an image failed.
	 */
	public static void PreloadGamercard(Resources res, Gamertag oGamer)
	{
	    String mLocal = localPath + "/" + FetchManager.md5("gamercard-" + oGamer.getName()); 
	    File local = new File(mLocal);
	    // File.lastModified returns 0 for a missing file, but the exists check below decides that
	    // case first.
	    Date oDate = new Date(local.lastModified());
	    
	    // Uses 10 where GetGamercard uses 7 for the same date check.
	    if (!local.exists() || !FetchManager.isGreaterDate(oDate, 10))
	    {
	    	CreateGamercard(res, oGamer);
	    }
	}
	
	public static Bitmap GetGamercard(Resources res, Gamertag oGamer) {
	
		Bitmap b = null;
		
		// A memory hit skips both the disk and rendering.
		if (cache.get(oGamer.getName()) != null) {
			b =(Bitmap) cache.get(oGamer.getName());
		}
		else {
		
	    String mLocal = localPath + "/" + FetchManager.md5("gamercard-" + oGamer.getName()); 
	    File local = new File(mLocal);
	    Date oDate = new Date(local.lastModified());
	    
	    if (local.exists() && FetchManager.isGreaterDate(oDate, 7))
	    {
	        try
	        {
	        	// If opening or decoding throws, the exception is swallowed, nothing is cached and
	        	// null is returned.
	        	FileInputStream is = new FileInputStream(mLocal);
	        	b = BitmapFactory.decodeStream(is);
	        	// a truncated or corrupt file is rendered again
	        	if (b == null) {
	        		b = CreateGamercard(res, oGamer);
	        	}
	        	cache.put(oGamer.getName(), b);
	        	is.close();
	        }
	        catch (Exception ex) {
	        }
	    }
	    else
	    {
	        // Rendered cards are cached in memory even with placeholder images or as the clear
	        // fallback, so they stay until the soft reference is cleared, though no disk copy was
	        // written.
	        b =  CreateGamercard(res, oGamer);
	        cache.put(oGamer.getName(), b);
	    }
			
		}
		return b;
	}
	    
	/**
	 * Returns the rendered card, or the shared clear bitmap on any exception. Failed images become
	 * clear, clear isOk and skip the disk write, but the card is still returned.
	 */
	public static Bitmap CreateGamercard(Resources res, Gamertag oGamer) {
		
		boolean isOk = true;
		String mLocal = localPath + "/" + FetchManager.md5("gamercard-" + oGamer.getName()); 
		
		// Only bCard is checked, since all three are decoded together.
		if (bCard == null) {
			bCard = BitmapFactory.decodeResource(res, R.drawable.card480);
			bG = BitmapFactory.decodeResource(res, R.drawable.g2);
			clear = BitmapFactory.decodeResource(res, R.drawable.clear);
		}
		
		Bitmap b = null;
		
		try {
			
			DrawableManager oDr = new DrawableManager();
			
		    //Create Gamer Tile
		    Bitmap bTile = DrawableManager.decode(oDr.fetch(oGamer.getTileUrl(), 100));
		    // A tile that fails to decode has its URL passed to DeleteFile and is drawn as clear;
		    // isOk false keeps this card off disk.
		    if (bTile == null) {
		    	oDr.DeleteFile(oGamer.getTileUrl());
		    	bTile = clear;
		    	isOk = false;
		    }
		    
		    int width = bTile.getWidth();
            int height = bTile.getHeight();
            int newWidth = 48;
            int newHeight = 48;
            
            Matrix matrix = new Matrix();	
            // calculate the scale
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            // apply the scale to the matrix
            matrix.postScale(scaleWidth, scaleHeight);
		    
            Bitmap resizedTile = Bitmap.createBitmap(bTile, 0, 0, width, height, matrix, true);
              
		    //Create Gamer Avatar
		    Bitmap bAvatar = DrawableManager.decode(oDr.fetch(oGamer.getAvatarUrl(), 100));
		    if (bAvatar == null) {
		       	oDr.DeleteFile(oGamer.getAvatarUrl());
		    	bAvatar = clear;
		    	isOk = false;
		    }
		    
		    // 100 px taller than the card background, which is drawn at y 50 and leaves 50 px
		    // above and below.
		    b = Bitmap.createBitmap(bCard.getWidth(), bCard.getHeight() + 100, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            final Paint pAntialias = new Paint();
            pAntialias.setAntiAlias(true);

            // Draw order sets layering: each later bitmap or text covers earlier ones, and the
            // avatar drawn last is on top.
            c.drawBitmap(bCard, 0, 50, pAntialias);
            c.drawBitmap(bG, 70, 90, pAntialias);
            c.drawBitmap(resizedTile, 15, 63, pAntialias);

            Paint p = new Paint();
            p.setTextSize(18);
            p.setAntiAlias(true);
            p.setShadowLayer(1.0f, 1.0f, 1.0f, Color.DKGRAY);
            p.setColor(Color.WHITE);
            
            //Draw Name
            c.drawText(oGamer.getName(), 70, 80, p);

            //Reset the text size
            p.setTextSize(14);
            
            //Draw Score
            c.drawText(oGamer.getScore(), 85, 100, p);
            
            //Draw Latest Games
            c.drawText("Latest Games", 15, 133, p);
            
            //Draw Status
            c.drawText(oGamer.getStatus(), 15, 193, p);
            
            //Draw Motto
            c.drawText(oGamer.getMotto(), 15, 208, p);
           
            //Create Game Tile
            int nCounter = 15;
            // Only URLs containing "http" are drawn, and only drawn games advance nCounter, so
            // they pack left at x 15, 52, 89 and onward (32 px icon plus 5 px gap) on row y 140. A
            // null URL throws at contains and ends the render in the catch.
            for (int isub = 1; isub <= 6; isub++) {
            	
            	String strurl = "";
            	if (isub == 1)
        	    	strurl = oGamer.getRecentGameUrl1();
        	    if (isub == 2)
        	    	strurl = oGamer.getRecentGameUrl2();
        	    if (isub == 3)
        	    	strurl = oGamer.getRecentGameUrl3();
        	    if (isub == 4)
        	    	strurl = oGamer.getRecentGameUrl4();
        	    if (isub == 5)
        	    	strurl = oGamer.getRecentGameUrl5();
        	    if (isub == 6)
        	    	strurl = oGamer.getRecentGameUrl6();
            	
            	if (strurl.contains("http")) {
	            	Bitmap bGame = DrawableManager.decode(oDr.fetch(strurl, 100));
			    	if (bGame == null) {
			    		oDr.DeleteFile(strurl);
			    		bGame = clear;
			    		isOk = false;
			    	}
	            	
			    	int width2 = bGame.getWidth();
	                int height2 = bGame.getHeight();
	                int newWidth2 = 32;
	                int newHeight2 = 32;
	                
	                Matrix matrix2 = new Matrix();	
	                // calculate the scale	
	                float scaleWidth2 = ((float) newWidth2) / width2;
	                float scaleHeight2 = ((float) newHeight2) / height2;

	                // apply the scale to the matrix
	                matrix2.postScale(scaleWidth2, scaleHeight2);
			    	
	                Bitmap resizedGame = Bitmap.createBitmap(bGame, 0, 0, width2, height2, matrix2, true);
	                c.drawBitmap(resizedGame, nCounter, 140, pAntialias);
			    
			    	nCounter = nCounter + 37;
			    		
            	}
            }
            
            // The destination spans the full canvas height and its x range runs 20 px past the
            // right edge. Example: a 480 wide card with a 150 wide avatar gives 350 to 500, so the
            // avatar is stretched vertically and its right 20 px fall off the canvas.
            c.drawBitmap(bAvatar, null, new Rect(b.getWidth() - bAvatar.getWidth() + 20, 0, b.getWidth() + 20, b.getHeight()), pAntialias);
	   
            //Cache the card on disk
            if (isOk) {
                //If we have all of the images, then save them off
            	
            	FileOutputStream os = new FileOutputStream(mLocal);
            	// Records whether compress succeeded, so the finally block can delete the file
            	// after closing it rather than keep a partial card.
            	boolean saved = false;
            	try {
            		saved = b.compress(Bitmap.CompressFormat.PNG, 100, os);
            	} finally {
            		os.close();
            		// leave no partial card on disk
            		if (!saved) {
            			new File(mLocal).delete();
            		}
            	}
            	
            }
            
            return b;
		    
		} catch (Exception ex) {
			// Any exception yields the shared clear bitmap, which GetGamercard then caches under
			// the name.
			return clear;
		}
		
    }


}
