/*
 * Downloads gamer account data from a remote HTTP service, gunzips the responses, caches the raw
 * XML on external storage and parses it with VTD-XML into Gamertag, Game, Message and Achievement
 * objects. Each Get method first asks getBytesFromFile for a cached copy, keyed by an md5 of a
 * name and limited by a freshness window in minutes. On a miss it downloads, stores the bytes with
 * SaveCachedXml under the same key, then parses either buffer the same way. GetFriends also
 * refills the static gamertag map that getGamertags exposes. Several methods start one background
 * thread per parsed item to prefetch images through DrawableManager.
 */
package jxl.Live360.org;

import android.os.Environment;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Every member is static, so there is no per-instance state; the only shared state is the gamertag
 * map below.
 */
public class FetchManager {


	/**
	 * Written in this class only by GetFriends, which clears it before parsing, so after a failed
	 * parse it can hold a partial set. Keys come from Gamertag.toString, so two friends with equal
	 * strings keep only the later one.
	 */
	private static TreeMap<String, Gamertag> _arrGamertags = new TreeMap<String, Gamertag>();
	
	/**
	 * Returns true only when the gunzipped response body, trimmed, equals "1" ignoring case. Any
	 * network, gzip or encoding failure is swallowed and yields false. The body is copied one byte
	 * per read call through a one-byte array.
	 */
	public static boolean CheckCredentials(String username, String password) { 
		boolean rtrn = false;
		try {
			URL requestURL = new URL("https://api.gamerfeed.example/2.0/Auth.aspx?email=" + URLEncoder.encode(username,"UTF-8") + "&pass="+ URLEncoder.encode(password,"UTF-8") + "&d=android");
			URLConnection connection = requestURL.openConnection();
			// setConnectTimeout bounds only the connect phase, here 20000 ms, that is 20 seconds;
			// reading the body has no timeout set in this code.
			connection.setConnectTimeout(20000);
			InputStream stream = connection.getInputStream();
			GZIPInputStream zis = new GZIPInputStream(
					new BufferedInputStream(stream));	
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count;
			byte[] data = new byte[1];
			while ((count = zis.read(data, 0, 1)) != -1) 
			{
				out.write(data, 0, count);
			}
			zis.close();
			
			rtrn = out.toString().trim().equalsIgnoreCase("1");
			
		} catch (Exception ex) {
			 
		}
		return rtrn;
	}
	
	/**
	 * Sends the action request and ignores the reply. Failures are swallowed, so callers get no
	 * signal whether the action took effect.
	 */
	public static void ManageFriends(String username, String password, String gamerTag, String action)
	{
		try {
			URL requestURL = new URL("https://api.gamerfeed.example/2.0/ManageFriends.aspx?email=" + URLEncoder.encode(username,"UTF-8") + "&pass="+ URLEncoder.encode(password,"UTF-8") + "&gt=" + URLEncoder.encode(gamerTag,"UTF-8") + "&act=" + URLEncoder.encode(action,"UTF-8") + "&d=android");
			URLConnection connection = requestURL.openConnection();
			connection.setConnectTimeout(20000);
			// Calling getInputStream is what sends the request; closing it right away discards the
			// body unread.
			connection.getInputStream().close();
		} catch (Exception ex) {
			 
		}
	}
	
	
	/**
	 * Returns the static map itself, so a later GetFriends call clears and refills the map that
	 * callers already hold.
	 */
	public static TreeMap<String, Gamertag> getGamertags() {
		return _arrGamertags;
	}
	
	/**
	 * The result maps a key, made of a running counter and a status, to the run of consecutive
	 * friends sharing that status, in the order the XML lists them. With refresh false, a cached
	 * file younger than five minutes is reused; refresh true always downloads. On an exception the
	 * stack trace is printed and the groups built so far are returned.
	 */
	public static TreeMap<String, ArrayList<Gamertag>> GetFriends(String username, String password, final String sign, boolean refresh) {
		
		TreeMap<String, ArrayList<Gamertag>> hashtable = new TreeMap<String, ArrayList<Gamertag>>();
		VTDGen vg = new VTDGen(); //create a VTDGen
		try {
			
			byte[] inbuffer =  getBytesFromFile(username + "friendslist", 5);
			// The cache file is read even when refresh is true; in that case its bytes are simply
			// not used.
			if (inbuffer == null || refresh == true) {
			URL requestURL = new URL("https://api.gamerfeed.example/2.0/FriendsList.aspx?email=" + URLEncoder.encode(username,"UTF-8") + "&pass="+ URLEncoder.encode(password,"UTF-8") + "&d=android&v=2.5&sign=" + URLEncoder.encode(sign, "UTF-8"));
			URLConnection connection = requestURL.openConnection();
			// The friends request gets the longest connect timeout in the class, 120000 ms, that
			// is two minutes.
			connection.setConnectTimeout(120000);
			InputStream stream = connection.getInputStream();
			GZIPInputStream zis = new GZIPInputStream(
					new BufferedInputStream(stream));	
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count, BUFFER = 2048;
			byte[] data = new byte[BUFFER];

			// Copies the decompressed body in 2048-byte chunks until read returns -1 at the end of
			// the stream.
			while ((count = zis.read(data, 0, BUFFER)) != -1) 
			{
				out.write(data, 0, count);
			}

			byte[] outDoc = out.toByteArray();
			vg.setDoc(outDoc);//set the doc of the vg
			out.close();
			zis.close();
			stream.close();
			
			// SaveCachedXml catches its own errors, so a failed cache write never stops the parse
			// that follows.
			SaveCachedXml(outDoc, username + "friendslist");
			} else
			{
				vg.setDoc(inbuffer);//set the doc of the vg
			}
			// parse(false) parses without namespace awareness; the absolute path below then finds
			// every Friend element under any Friends element.
			vg.parse(false);
			VTDNav vn = vg.getNav();
			AutoPilot ap = new AutoPilot(vn);
			ap.selectXPath("//Friends/Friend");
			int i, intCounter;
			intCounter = 0;
			String strLastStatus = "";
			ArrayList<Gamertag> lst = null;
			_arrGamertags.clear();
			while((i=ap.evalXPath())!=-1){
				// A fresh AutoPilot per friend evaluates child names relative to the current
				// Friend element. When an inner loop ends with -1, the navigator is back on that
				// Friend, so the same ap2 can select the next child name. If a child name repeats,
				// the last text wins, because each match calls the setter again.
				AutoPilot ap2 = new AutoPilot(vn);
				final Gamertag oGT = new Gamertag();
				ap2.selectXPath("GamerTag");
				while((i=ap2.evalXPath())!=-1){
					// getText returns -1 for an element without a text child, so an empty element
					// leaves that Gamertag field as Gamertag initialises it.
					if((i=vn.getText())!=-1) 
						oGT.setName(vn.toNormalizedString(i));
				}
				ap2.selectXPath("GamerScore");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setScore(vn.toNormalizedString(i));
				}
				ap2.selectXPath("GamerName");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setRealName(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Location");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setLocation(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Info1");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setInfo1(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Info2");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setInfo2(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Rep");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setRating(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Status");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setStatus(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Motto");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setMotto(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Bio");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setBio(vn.toNormalizedString(i));
				}
				ap2.selectXPath("PicUrl");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setTileUrl(vn.toNormalizedString(i));
				}
				ap2.selectXPath("AvatarUrl");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setAvatarUrl(vn.toNormalizedString(i));
				}
				ap2.selectXPath("GamePicUrl");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setGameTileUrl(vn.toNormalizedString(i));
				}
				ap2.selectXPath("LatestGameUrl1");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setRecentGameUrl1(vn.toNormalizedString(i));
				}
				ap2.selectXPath("LatestGameUrl2");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setRecentGameUrl2(vn.toNormalizedString(i));
				}
				ap2.selectXPath("LatestGameUrl3");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setRecentGameUrl3(vn.toNormalizedString(i));
				}
				ap2.selectXPath("LatestGameUrl4");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setRecentGameUrl4(vn.toNormalizedString(i));
				}
				ap2.selectXPath("LatestGameUrl5");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setRecentGameUrl5(vn.toNormalizedString(i));
				}
				ap2.selectXPath("LatestGameUrl6");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGT.setRecentGameUrl6(vn.toNormalizedString(i));
				}
				
				// The friend is stored in the shared map before its prefetch thread starts and
				// before grouping.
				_arrGamertags.put(oGT.toString(),oGT);
				
				// One thread is started per friend. It prefetches the tile and avatar images, then
				// each recent-game image whose URL contains "http", passing 3 or 30 as fetch's
				// second argument. Any exception ends that thread silently without affecting the
				// parse.
				new Thread(new Runnable() {
					public void run() {
						try {
							DrawableManager oDr = new DrawableManager();
							oDr.fetch(oGT.getTileUrl(), 3);
							oDr.fetch(oGT.getAvatarUrl(), 3);
							if (oGT.getRecentGameUrl1().contains("http"))
								oDr.fetch(oGT.getRecentGameUrl1(), 30);
							if (oGT.getRecentGameUrl2().contains("http"))
								oDr.fetch(oGT.getRecentGameUrl2(), 30);
							if (oGT.getRecentGameUrl3().contains("http"))
								oDr.fetch(oGT.getRecentGameUrl3(), 30);
							if (oGT.getRecentGameUrl4().contains("http"))
								oDr.fetch(oGT.getRecentGameUrl4(), 30);
							if (oGT.getRecentGameUrl5().contains("http"))
								oDr.fetch(oGT.getRecentGameUrl5(), 30);
							if (oGT.getRecentGameUrl6().contains("http"))
								oDr.fetch(oGT.getRecentGameUrl6(), 30);
							
						} catch (Exception ex) { 
							 
						}
					}
				}).start();
				
				// Grouping relies on the XML being ordered by status. A status that differs,
				// ignoring case, from the previous friend's opens a new list, and an equal one is
				// appended to the current list. Example: statuses Online, Online, Away, Online
				// give key 0Online with two friends, then 1Away with one and 2Online with one.
				if (!oGT.getStatus().equalsIgnoreCase(strLastStatus))
				{
					ArrayList<Gamertag> newlst = new ArrayList<Gamertag>();
					newlst.add(oGT);
				
					lst = newlst;
					
					if (!hashtable.containsKey(oGT.getStatus()))
					{
						// The counter prefix keeps repeated statuses in separate entries. Because
						// TreeMap orders the keys as strings, groups 0 to 9 iterate in sequence,
						// but a key starting with 10 sorts between those starting with 1 and 2.
						hashtable.put(String.valueOf(intCounter) + oGT.getStatus(), newlst);
						intCounter++;
					}				
				} else
				{
					// lst is still null if the first friend's status is empty, because it then
					// matches the empty starting value; such a friend is not put in any group.
					if (lst != null)
						lst.add(oGT);
				}
				// Remembered for comparison on the next iteration; the empty start means the first
				// friend normally opens the first group.
				strLastStatus = oGT.getStatus();
			}//end of parsing
			
			vg.clear();
		} catch (Exception ex) {
             ex.printStackTrace();
		}
		return hashtable;
	}
	
	/**
	 * Reuses a cached games list for up to 30 minutes, keyed by gamer tag; unlike GetFriends it
	 * has no refresh flag. Errors are swallowed, and the games parsed before the failure are
	 * returned.
	 */
	public static ArrayList<Game> GetGames(String gamerTag, String username, String password) {
		ArrayList<Game> arrGames = new ArrayList<Game>();
		
		VTDGen vg = new VTDGen(); //create a VTDGen
		try {
			byte[] inbuffer =  getBytesFromFile(gamerTag + "games", 30);
			// A cached file under 200 bytes counts as a miss; for example, a 150-byte file
			// triggers a fresh download even if it is one minute old.
			if (inbuffer == null || inbuffer.length < 200) {
			URL requestURL = new URL("https://api.gamerfeed.example/2.0/Games.aspx?email=" + URLEncoder.encode(username,"UTF-8") + "&pass="+ URLEncoder.encode(password,"UTF-8") + "&g=" + URLEncoder.encode(gamerTag, "UTF-8") + "&d=android");
			URLConnection connection = requestURL.openConnection();
			connection.setConnectTimeout(40000);
			InputStream stream = connection.getInputStream();
			GZIPInputStream zis = new GZIPInputStream(
					new BufferedInputStream(stream));	
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count, BUFFER = 2048;
			byte[] data = new byte[BUFFER];

			while ((count = zis.read(data, 0, BUFFER)) != -1) 
			{
				out.write(data, 0, count);
			}
			
			byte[] outDoc = out.toByteArray();
			vg.setDoc(outDoc);//set the doc of the vg
			out.close();
			zis.close();
			stream.close();
			
			SaveCachedXml(outDoc, gamerTag + "games");
			} else
			{
				vg.setDoc(inbuffer);//set the doc of the vg
			}

			vg.parse(false);
			VTDNav vn = vg.getNav();
			AutoPilot ap = new AutoPilot(vn);
			ap.selectXPath("//Games/Game");
			int i;
			while((i=ap.evalXPath())!=-1){
				AutoPilot ap2 = new AutoPilot(vn);
				final Game oGame = new Game();
				ap2.selectXPath("ID");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGame.setId(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Name");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGame.setName(vn.toNormalizedString(i));
				}
				ap2.selectXPath("TileUrl");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGame.setTileUrl(vn.toNormalizedString(i));
				}
				ap2.selectXPath("TotalScore");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGame.setTotalScore(vn.toNormalizedString(i));
				}
				ap2.selectXPath("TotalAchievements");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGame.setTotalAchievements(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Score");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGame.setGamerScore(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Achievement");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGame.setGamerAchievements(vn.toNormalizedString(i));
				}
				ap2.selectXPath("LastPlayed");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGame.setLastPlayed(vn.toNormalizedString(i));
				}

				// Each game gets its own thread that prefetches its tile image with 30 as fetch's
				// second argument; failures stay inside that thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							DrawableManager oDr = new DrawableManager();
							oDr.fetch(oGame.getTileUrl(), 30);
						} catch (Exception ex) { 
							 
						}
					}
				}).start();
				
				arrGames.add(oGame);
				

			}//end of parsing
			
			
		} catch (Exception ex) {
		
		}
		// Called outside the try, so it runs whether or not parsing failed.
		vg.clear();
		return arrGames;
	}
	
	/**
	 * Returns the bytes cached for name only while the file's last-modified time is within
	 * cacheMinutes, as judged by isGreaterDate. A missing or stale file gives null, which every
	 * caller treats as a miss. Stale files are not deleted, only overwritten by the next
	 * SaveCachedXml.
	 */
	public static byte[] getBytesFromFile(String name, int cacheMinutes) throws IOException {
		// The directory and the md5-based file name must match what SaveCachedXml builds, or
		// cached data is never found.
		String mLocal = Environment.getExternalStorageDirectory() + "/.live360"; 
		File file;
		mLocal += "/" + md5(name);
	
		file = new File(mLocal);
		// For a missing file lastModified is 0, but the exists test below short-circuits before
		// that value is used.
		Date oDate = new Date(file.lastModified());
		
		if (file.exists() && isGreaterDate(oDate, cacheMinutes))
		{
			InputStream is = new FileInputStream(file);
			try {
				// Get the size of the file
				long length = file.length();
		
				// Create the byte array to hold the data
				byte[] bytes = new byte[(int)length];
		
				// Read in the bytes
				int offset = 0;
				// The loop is needed because one read may return fewer bytes than asked. It stops
				// at the expected length or when read returns -1.
				int numRead = 0;
				while (offset < bytes.length
						   && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
					offset += numRead;
				}
		
				// Ensure all the bytes have been read in
				if (offset < bytes.length) {
					// Reached only if the file ended before its reported length, for example when
					// it shrank during the read. The IOException reaches the caller's catch block.
					throw new IOException("Could not completely read file "+file.getName());
				}
				
				return bytes;
			} finally {
				// Close the input stream, on a failure too
				is.close();
			}
		} else
			return null;
	}
	
	/**
	 * Writes data as the cache entry for name, creating the hidden directory on first use and
	 * replacing any earlier content. The file's modification time becomes now, so the entry counts
	 * as fresh on the next getBytesFromFile call. Errors are printed and never thrown.
	 */
	public static void SaveCachedXml(byte[] data, String name)
	{
		final String mLocal = Environment.getExternalStorageDirectory() + "/.live360";  
		File f = new File(mLocal + "/");
		if(!f.exists())  f.mkdirs();
		
		final String strCacheFile = mLocal + "/" + md5(name);
		FileOutputStream fos;
		File file = new File(strCacheFile);
		
		if (!file.exists())
		{
			try {
				file.createNewFile();
			} catch (Exception ex)
			{
				
			}
		}
		
		try {
			fos = new FileOutputStream(strCacheFile);
			try {
	            fos.write(data);
	                
	        } catch (IOException e) {
	
	                e.printStackTrace();
	        }
	        finally
	        {
	                // flush and close run in finally, so the handle is released even when write
	                // fails; an exception from them falls to the outer catch.
	                fos.flush();
	                fos.close();
	        }
	        
        } catch (Exception ex) {
             
                ex.printStackTrace();
        }
	}
	
	
	
	/**
	 * Returns true while now is still before date plus minutes, which answers whether a cache file
	 * is fresh. Example: a file modified at 10:00 with minutes 5 returns true at 10:04. From 10:05
	 * on it returns false, because compareTo then gives 0 or a positive value.
	 */
	public static boolean isGreaterDate(Date date, int minutes)
	{
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        gc.add(Calendar.MINUTE, minutes);
        Date dtnow = new Date();
        
        return dtnow.compareTo(new Date(gc.getTimeInMillis())) < 0;
	}
	
	/**
	 * Follows the same cache-or-download path as GetFriends, with a two-minute window and a
	 * refresh flag that forces the download. A Received value that fails to parse throws out of
	 * the loop, so the list then holds only the messages before it.
	 */
	public static ArrayList<Message> GetMessages(String username, String password, boolean refresh) {
		
		ArrayList<Message> arrMessages = new ArrayList<Message>();
		VTDGen vg = new VTDGen(); //create a VTDGen
		try {
			
			byte[] inbuffer =  getBytesFromFile(username + "messages", 2);
			if (inbuffer == null || refresh == true) {
			URL requestURL = new URL("https://api.gamerfeed.example/2.0/Messages.aspx?email=" + URLEncoder.encode(username,"UTF-8") + "&pass="+ URLEncoder.encode(password,"UTF-8") + "&d=android");
			URLConnection connection = requestURL.openConnection();
			connection.setConnectTimeout(40000);
			InputStream stream = connection.getInputStream();
			GZIPInputStream zis = new GZIPInputStream(
					new BufferedInputStream(stream));	
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count, BUFFER = 2048;
			byte[] data = new byte[BUFFER];

			while ((count = zis.read(data, 0, BUFFER)) != -1) 
			{
				out.write(data, 0, count);
			}
			
			byte[] outDoc = out.toByteArray();
			vg.setDoc(outDoc);//set the doc of the vg
			out.close();
			zis.close();
			stream.close();
			
			SaveCachedXml(outDoc, username + "messages");
			} else
			{
				vg.setDoc(inbuffer);//set the doc of the vg
			}

			vg.parse(false);
			VTDNav vn = vg.getNav();
			AutoPilot ap = new AutoPilot(vn);
			ap.selectXPath("//Messages/Message");
			int i;
			while((i=ap.evalXPath())!=-1){
				
				AutoPilot ap2 = new AutoPilot(vn);
				final Message oMessage = new Message();
				ap2.selectXPath("Number");
				
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oMessage.setNumber(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("From");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMessage.setFrom(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("Summary");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMessage.setSummary(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("Text");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMessage.setText(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("Received");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
					{
						// The appended offset gives the Z pattern something to parse and fixes the
						// time as UTC; for example, a value ending in 09:05:00 PM becomes 21:05
						// UTC. Locale.US keeps AM/PM parsing independent of the device language.
						String strReceived = vn.toNormalizedString(i) + " -0000";
						DateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa Z", Locale.US);
						java.util.Date oDate = df.parse(strReceived);
						
						oMessage.setReceived(oDate);
					}
				}
				
				ap2.selectXPath("Read");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMessage.setRead(Boolean.valueOf(vn.toNormalizedString(i).toLowerCase()));
				}
				
				ap2.selectXPath("Type");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMessage.setType(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("TileUrl");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMessage.setTileUrl(vn.toNormalizedString(i));
				}
				
				arrMessages.add(oMessage);
			}//end of parsing
		} catch (Exception ex) {
			 
			ex.printStackTrace();
		}
		
		vg.clear();
		return arrMessages;
	}
	
	/**
	 * Always bypasses the cache and counts the messages whose read flag is false. GetMessages
	 * swallows errors, so a failed fetch gives 0 rather than throwing.
	 */
	public static int CheckNewMessages(String username, String password) {
		int intNew = 0;
		for (Message oMessage : GetMessages(username, password, true)) {
			if (!oMessage.isRead())
				intNew++;
		}
		return intNew;
	}
	
	/**
	 * Loads the games catalog without credentials. It is cached for five minutes under one fixed
	 * key shared by all users, and only ID and Name are read for each Game.
	 */
	public static ArrayList<Game> GetCatalog() {
		ArrayList<Game> arrGames = new ArrayList<Game>();
		VTDGen vg = new VTDGen(); //create a vtdgen
		
		try {
			
		byte[] inbuffer =  getBytesFromFile("gamescatalog", 5);
		if (inbuffer == null) {
			URL requestURL = new URL("http://api.gamerfeed.example/2.0/GamesList.aspx?d=android");
	        URLConnection connection = requestURL.openConnection();
	        connection.setConnectTimeout(40000);
			InputStream stream = connection.getInputStream();
			GZIPInputStream zis = new GZIPInputStream(
					new BufferedInputStream(stream));	
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count, BUFFER = 2048;
			byte[] data = new byte[BUFFER];

			while ((count = zis.read(data, 0, BUFFER)) != -1) 
			{
				out.write(data, 0, count);
			}
			
			byte[] outDoc = out.toByteArray();
			vg.setDoc(outDoc);//set the doc of the vg
			out.close();
			zis.close();
			stream.close();
			
			SaveCachedXml(outDoc, "gamescatalog");
			
		} else
		{
			vg.setDoc(inbuffer);//set the doc the vg
		}
		
		vg.parse(false);
		VTDNav vn = vg.getNav();
		
		AutoPilot ap = new AutoPilot(vn);
		ap.selectXPath("//Games/Game");
		int i;
		while((i=ap.evalXPath())!=-1){
			AutoPilot ap2 = new AutoPilot(vn);
			final Game oGame = new Game();
			ap2.selectXPath("ID");
			while((i=ap2.evalXPath())!=-1){
				if((i=vn.getText())!=-1)
					oGame.setId(vn.toNormalizedString(i));
			}
			
			ap2.selectXPath("Name");
			while((i=ap2.evalXPath())!=-1){
				if((i=vn.getText())!=-1)
					oGame.setName(vn.toNormalizedString(i));
			}

			
			arrGames.add(oGame);
		}//end of parsing
		} catch (Exception ex)
		{
			 
			ex.printStackTrace();
		}
		
		vg.clear();

		return arrGames;
	}
	

	
	/**
	 * Cached for 60 minutes under a key that joins gamer tag, game name and a suffix. Errors are
	 * swallowed and the achievements parsed so far are returned; one thread per achievement
	 * prefetches its tile image.
	 */
	public static ArrayList<Achievement> GetAchievements(String gamerTag, String gameName, String username, String password) {
		
		ArrayList<Achievement> arrAchs = new ArrayList<Achievement>();
		VTDGen vg = new VTDGen(); //create a VTDGen
		try {
			
			byte[] inbuffer =  getBytesFromFile(gamerTag + gameName + "achs", 60);
			if (inbuffer == null) {
			URL requestURL = new URL("https://api.gamerfeed.example/2.0/Achievements.aspx?email=" + URLEncoder.encode(username,"UTF-8") + "&pass="+ URLEncoder.encode(password,"UTF-8") + "&g=" + URLEncoder.encode(gamerTag, "UTF-8") + "&g2=" + URLEncoder.encode(gameName, "UTF-8") + "&d=android");
			URLConnection connection = requestURL.openConnection();
			connection.setConnectTimeout(40000);
			InputStream stream = connection.getInputStream();
			GZIPInputStream zis = new GZIPInputStream(
					new BufferedInputStream(stream));	
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count, BUFFER = 2048;
			byte[] data = new byte[BUFFER];

			while ((count = zis.read(data, 0, BUFFER)) != -1) 
			{
				out.write(data, 0, count);
			}
			
			byte[] outDoc = out.toByteArray();
			vg.setDoc(outDoc);//set the doc of the vg
			out.close();
			zis.close();
			stream.close();
			
			SaveCachedXml(outDoc, gamerTag + gameName + "achs");
			
			vg.setDoc(out.toByteArray());//set the doc of the vg
			} else
			{
				vg.setDoc(inbuffer);//set the doc of the vg
			}

			vg.parse(false);
			VTDNav vn = vg.getNav();
			AutoPilot ap = new AutoPilot(vn);
			ap.selectXPath("//Achievements/Achievement");
			int i;
			while((i=ap.evalXPath())!=-1){
				AutoPilot ap2 = new AutoPilot(vn);
				final Achievement oAchievement = new Achievement();
				ap2.selectXPath("Name");
				while((i=ap2.evalXPath())!=-1){
					
					if((i=vn.getText())!=-1) 
						oAchievement.setName(vn.toNormalizedString(i));
				}
				ap2.selectXPath("Description");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
						oAchievement.setDescription(vn.toNormalizedString(i));
				}
				ap2.selectXPath("TileUrl");
				while((i=ap2.evalXPath())!=-1) {
					if((i = vn.getText())!= -1) 
						oAchievement.setTileUrl(vn.toNormalizedString(i));
				}

				ap2.selectXPath("Score");
				while((i=ap2.evalXPath())!=-1) {
					if((i = vn.getText())!= -1) 
						oAchievement.setScore(vn.toNormalizedString(i));
				}

				ap2.selectXPath("AcquireDate");
				while((i=ap2.evalXPath())!=-1) {
					if((i = vn.getText())!= -1) 
						oAchievement.setAcquiredDate(vn.toNormalizedString(i));
				}

				ap2.selectXPath("Acquired");
				while((i=ap2.evalXPath())!=-1) {
					if((i = vn.getText())!= -1) 
						oAchievement.setAcquired(vn.toNormalizedString(i));
				}
				ap2.selectXPath("SelfAcquired");
				while((i=ap2.evalXPath())!=-1) {
					if((i = vn.getText())!= -1) 
							oAchievement.setSelfAcquired(vn.toNormalizedString(i));
				}
				
				new Thread(new Runnable() {
					public void run() {
						try {
							DrawableManager oDr = new DrawableManager();
							oDr.fetch(oAchievement.getTileUrl(), 30);
						} catch (Exception ex) { 
							 
						}
					}
				}).start();
				
				arrAchs.add(oAchievement);
			}
		} catch (Exception ex)
		{
			 
		}
		
		vg.clear();
		return arrAchs;
	}
	
	/**
	 * Fetches one message's full content, cached for 1440 minutes, one day, per user and message
	 * number. Fields from every matched Message element go into one object, so with several
	 * matches the last one wins. If nothing parses, the returned Message is as its constructor
	 * leaves it.
	 */
	public static Message GetMessage(String username, String password, String number) {
		Message oMsg = new Message();
		VTDGen vg = new VTDGen(); //create a VTDGen
		
		try {
			
			byte[] inbuffer =  getBytesFromFile(username + "-" + number + "-message", 1440);
				
			if (inbuffer == null) {
			URL requestURL = new URL("https://api.gamerfeed.example/2.0/Message.aspx?email=" + URLEncoder.encode(username ,"UTF-8")+ "&pass="+ URLEncoder.encode(password,"UTF-8") + "&m=" + number + "&d=android");
			URLConnection connection = requestURL.openConnection();
			connection.setConnectTimeout(40000);
			InputStream stream = connection.getInputStream();
			GZIPInputStream zis = new GZIPInputStream(
					new BufferedInputStream(stream));	
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count, BUFFER = 2048;
			byte[] data = new byte[BUFFER];

			while ((count = zis.read(data, 0, BUFFER)) != -1) 
			{
				out.write(data, 0, count);
			}
			
			byte[] outDoc = out.toByteArray();
			vg.setDoc(outDoc);//set the doc of the vg
			out.close();
			zis.close();
			stream.close();
			
			SaveCachedXml(outDoc, username + "-" + number + "-message");

			vg.setDoc(out.toByteArray());//set the doc of the vg
			} else
			{
				vg.setDoc(inbuffer);//set the doc of the vg
			}
			
			vg.parse(false);
			VTDNav vn = vg.getNav();
			AutoPilot ap = new AutoPilot(vn);
			// //Message matches the element at any depth, including the root element itself.
			ap.selectXPath("//Message");
			int i;
			while((i=ap.evalXPath())!=-1){
				
				AutoPilot ap2 = new AutoPilot(vn);
				ap2.selectXPath("Number");
				
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oMsg.setNumber(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("From");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMsg.setFrom(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("Summary");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMsg.setSummary(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("Text");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMsg.setText(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("Received");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
					{
						String strReceived = vn.toNormalizedString(i) + " -0000";
						DateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa Z", Locale.US);
						java.util.Date oDate = df.parse(strReceived);
						
						oMsg.setReceived(oDate);
					}
				}
				
				ap2.selectXPath("Read");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMsg.setRead(Boolean.valueOf(vn.toNormalizedString(i).toLowerCase()));
				}
				
				ap2.selectXPath("Type");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oMsg.setType(vn.toNormalizedString(i));
				}
				
			}//end of parsing
		} catch (Exception ex)
		{
			 
		}
		vg.clear();
		return oMsg;
	}
	
	/**
	 * Builds game details from a ProductInfo document, cached for a day per game id. Scalar fields
	 * come from same-named children, while the Assets subtree supplies box art and screenshot
	 * URLs. Errors print a stack trace and the partly filled Game is returned.
	 */
	public static Game GetGameInfo(String username, String password, String gameId) {
		Game oGame = new Game();
		VTDGen vg = new VTDGen(); //create a VTDGen
		
		try {
			
			byte[] inbuffer =  getBytesFromFile("gameinfo" + gameId, 1440);
				
			if (inbuffer == null) {
			URL requestURL = new URL("https://api.gamerfeed.example/2.0/GameInfo.aspx?email=" + URLEncoder.encode(username ,"UTF-8")+ "&pass="+ URLEncoder.encode(password,"UTF-8") + "&g=" + gameId + "&d=android");
			URLConnection connection = requestURL.openConnection();
			connection.setConnectTimeout(40000);
			InputStream stream = connection.getInputStream();
			GZIPInputStream zis = new GZIPInputStream(
					new BufferedInputStream(stream));	
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int count, BUFFER = 2048;
			byte[] data = new byte[BUFFER];

			while ((count = zis.read(data, 0, BUFFER)) != -1) 
			{
				out.write(data, 0, count);
			}
			
			byte[] outDoc = out.toByteArray();
			vg.setDoc(outDoc);//set the doc of the vg
			out.close();
			zis.close();
			stream.close();
			
			SaveCachedXml(outDoc, "gameinfo" + gameId);

			vg.setDoc(out.toByteArray());//set the doc of the vg
			} else
			{
				vg.setDoc(inbuffer);//set the doc of the vg
			}
			
			vg.parse(false);
			VTDNav vn = vg.getNav();
			AutoPilot ap = new AutoPilot(vn);
			ap.selectXPath("//ProductInfo");
			int i;
			while((i=ap.evalXPath())!=-1){
				
				AutoPilot ap2 = new AutoPilot(vn);
				ap2.selectXPath("Title");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1) 
						oGame.setName(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("Description");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oGame.setDescription(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("ShortDescription");
				while((i=ap2.evalXPath())!=-1){
					if((i=vn.getText())!=-1)
						oGame.setShortDescription(vn.toNormalizedString(i));
				}
				
				ap2.selectXPath("Developer");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setDeveloper(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("DeveloperUrl");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setDeveloperUrl(vn.toNormalizedString(i));
					}
				}

				ap2.selectXPath("Publisher");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setPublisher(vn.toNormalizedString(i));
					}
				}

				ap2.selectXPath("PublisherUrl");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setPublisherUrl(vn.toNormalizedString(i));
					}
				}

				ap2.selectXPath("MarketPlaceUrl");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setMarketplaceUrl(vn.toNormalizedString(i));
					}
				}

				ap2.selectXPath("Rating");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setRating(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("RatingDescription");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setRatingDescription(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("ReleaseDate");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setReleaseDate(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("Category");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setCategory(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("UPCCode");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setUpcCode(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("Price");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setPrice(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("MSPoints");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setMsPoints(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("CoOp");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setCoop(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("CustomSoundtrack");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setCustomSoundtrack(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("Dolby51");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setDolby51(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("LiveCoOp");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setLiveCoop(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("LiveDownloads");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setLiveDownloads(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("LiveMultiplayer");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setLiveMultiplayer(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("LiveScoreboard");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setLiveScoreboard(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("LiveVoice");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setLiveVoice(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("LiveVoiceMessaging");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setLiveVoiceMessaging(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("PlayersCoOpOffline");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setPlayerCoopOffline(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("PlayersCoOpOnline");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setPlayerCoopOnline(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("PlayersLive");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setPlayersLive(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("PlayersOffline");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setPlayersOffline(vn.toNormalizedString(i));
					}
				}
				
				ap2.selectXPath("PlayersSystemLink");
				while((i=ap2.evalXPath())!=-1) {
					if((i=vn.getText())!=-1)
					{
						oGame.setPlayersSystemLink(vn.toNormalizedString(i));
					}
				}
				
				// Assets is walked twice from the same ProductInfo position: here for BoxArt/Jpg
				// and below for screenshots. Each nested AutoPilot works relative to the element
				// its parent loop stopped on. Each relative path found is prefixed with the fixed
				// site root to form an absolute URL.
				ap2.selectXPath("Assets");
				while((i=ap2.evalXPath())!=-1) {
					
					AutoPilot ap3 = new AutoPilot(vn);
					ap3.selectXPath("BoxArt");
					while((i=ap3.evalXPath())!=-1) {
				
						AutoPilot ap4 = new AutoPilot(vn);
						ap4.selectXPath("Jpg");
						
						while((i=ap4.evalXPath())!=-1) {
							if((i=vn.getText())!=-1)
							{
								oGame.setBoxArt("http://www.xbox.com" + vn.toNormalizedString(i));
							}
						}
					}
				}

				ap2.selectXPath("Assets");
				while((i=ap2.evalXPath())!=-1) {
					
					AutoPilot ap3 = new AutoPilot(vn);
					ap3.selectXPath("Screenshots");
					while((i=ap3.evalXPath())!=-1) {
				
						AutoPilot ap4 = new AutoPilot(vn);
						ap4.selectXPath("Screenshot");
						
						// Each Screenshot adds its ImageUrl to one list and its ThumbnailUrl to
						// another, so the two lists share indexes only when every Screenshot has
						// both. ap5 can be reused because its first loop leaves the cursor back on
						// the Screenshot.
						while((i=ap4.evalXPath())!=-1) {
							AutoPilot ap5 = new AutoPilot(vn);
							ap5.selectXPath("ImageUrl");
							
							while((i=ap5.evalXPath())!=-1) {
								if((i=vn.getText())!=-1)
								{
									oGame.getScreenshots().add("http://www.xbox.com" +  vn.toNormalizedString(i));
								}
							}
							
							ap5.selectXPath("ThumbnailUrl");
							while((i=ap5.evalXPath())!=-1) {
								if((i=vn.getText())!=-1)
								{
									oGame.getThumbScreenshots().add("http://www.xbox.com" + vn.toNormalizedString(i));
								}
							}
						}
					}
					
				}

			}//end of parsing
		} catch (Exception ex)
		{
			 ex.printStackTrace();
		}
		vg.clear();
		return oGame;
	}
	
	/**
	 * Hashes the string's bytes in the default charset and appends each digest byte as lowercase
	 * hex without zero padding, so names are 16 to 32 characters long; for example, a byte 0x0a
	 * adds just "a". The mapping is stable, which is what the cache lookup needs. Changing the
	 * padding would change every existing cache file name.
	 */
	public static String md5(final String s) {
	    final String MD5 = "MD5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest
	                .getInstance(MD5);
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();

	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i = 0; i < messageDigest.length; i++) {
	            hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
	        }
	        return hexString.toString();

	    } catch (NoSuchAlgorithmException e) {
	    	e.printStackTrace();
	    }
	    return "";
	}
	
	/**
	 * Drains the response uncompressed, one byte at a time, without using its content. Unlike the
	 * other calls, it rethrows a failure after printing it, so the caller learns the send did not
	 * go through.
	 */
	public static void SendMessage(String username, String password, String to, String message) throws IOException
	{

		try {
				URL requestURL = new URL("https://api.gamerfeed.example/2.0/SendMessage.aspx?email=" + URLEncoder.encode(username ,"UTF-8")+ "&pass="+ URLEncoder.encode(password,"UTF-8") + "&to=" + URLEncoder.encode(to ,"UTF-8")+ "&message=" + URLEncoder.encode(message, "UTF-8") + "&d=android");
				URLConnection connection = requestURL.openConnection();
				connection.setConnectTimeout(20000);
				InputStream stream = connection.getInputStream();
				
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int count;
				byte[] data = new byte[1];
				while ((count = stream.read(data, 0, 1)) != -1) 
				{
					out.write(data, 0, count);
				}
				stream.close();
				
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * The response is drained and ignored, and failures are only printed, so callers cannot tell
	 * whether the deletion succeeded. Cached message data is not touched, so a cached list or
	 * message keeps showing until its window passes or a refresh is forced.
	 */
	public static void DeleteMessage(String username, String password, String message)
	{

		try {
				URL requestURL = new URL("https://api.gamerfeed.example/2.0/DeleteMessage.aspx?email=" + URLEncoder.encode(username ,"UTF-8")+ "&pass="+ URLEncoder.encode(password,"UTF-8") + "&m=" + URLEncoder.encode(message ,"UTF-8") + "&d=android");
				URLConnection connection = requestURL.openConnection();
				connection.setConnectTimeout(20000);
				InputStream stream = connection.getInputStream();
				
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int count;
				byte[] data = new byte[1];
				while ((count = stream.read(data, 0, 1)) != -1) 
				{
					out.write(data, 0, count);
				}
				stream.close();
				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
