/*
 * Downloads images by URL into a file cache on external storage and decodes them into bitmaps.
 * fetch names each cached file by FetchManager.md5 of its URL and serves it while it is younger
 * than the given number of days, otherwise downloading it again. fetchDrawable decodes that stream
 * and, if decoding fails, deletes the cached file and tries once more. fetchDrawableOnThread runs
 * fetchDrawable on a new thread and passes the bitmap to a Handler on the calling thread, which
 * sets it on the ImageView.
 */
package jxl.Live360.org;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrawableManager {

	private String localPath = Environment.getExternalStorageDirectory()
			+ "/.live360";

	/**
	 * Uses the same md5 naming as fetch, so it removes exactly the file cached for this URL.
	 */
	public void DeleteFile(final String url) {

		final String mLocal = this.localPath + "/"
				+ FetchManager.md5(url);
		final File local = new File(mLocal);
		if (local.exists()) {
			local.delete();
		}
	}

	public Bitmap fetchDrawable(final String urlString, final int cacheDays) {
		Bitmap obmp;
		try {
			obmp = decode(fetch(urlString, cacheDays));

			// A null bitmap means a failed download or an unreadable cached file; deleting the
			// file makes the second fetch download again.
			if (obmp == null) {
				DeleteFile(urlString);
				obmp = decode(fetch(urlString, cacheDays));
			}
		} catch (final Exception e) {
			obmp = null;
		}
		return obmp;
	}

	// Decodes a fetched stream and closes it; a null stream gives null.
	public static Bitmap decode(final InputStream is) throws IOException {
		final Bitmap bmp = BitmapFactory.decodeStream(is);
		if (is != null) {
			is.close();
		}
		return bmp;
	}

	public void fetchDrawableOnThread(final String urlString,
			final ImageView imageView, final int cacheDays) {
		// Must be created on a thread with a looper, normally the UI thread, because handleMessage
		// sets the view there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(final android.os.Message message) {

				final Bitmap oDraw = (Bitmap) message.obj;
				// A failed fetch delivers null, which clears the image.
				imageView.setImageBitmap(oDraw);
			}
		};

		final Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					final Bitmap bmp = fetchDrawable(urlString, cacheDays);

					final android.os.Message message = handler.obtainMessage(1, bmp);
					handler.sendMessage(message);
				} catch (final Exception e) {
				}
			}
		};
		thread.start();
	}

	public InputStream fetch(final String urlString, final int cacheDays)
			throws MalformedURLException, IOException {

		final String mLocal = this.localPath + "/"
				+ FetchManager.md5(urlString);

		final File local = new File(mLocal);
		// For a missing file lastModified is 0, but the exists check runs first, so that date is
		// never used.
		final Date oDate = new Date(local.lastModified());

		// check if the file is in the cache and not older
		// than X days
		if (local.exists() && subtractDays(oDate) < cacheDays) {
			// A file is reused only while its age in calendar days is below cacheDays; with 30, a
			// file 29 days old is reused and one 30 days old is downloaded again.
			return new FileInputStream(mLocal);
		} else {
			InputStream is = null;

			// make sure the directories are there
			local.getParentFile().mkdirs();

			// delete the old file
			if (local.exists()) {
				local.delete();
			}

			try {
				final DefaultHttpClient httpClient = new DefaultHttpClient();
				final HttpGet request = new HttpGet(urlString);
				final HttpResponse response = httpClient.execute(request);
				is = response.getEntity().getContent();

				// create the file
				final FileOutputStream fos = new FileOutputStream(mLocal);

				// transfer bytes from the inputstream to fileoutputstream
				try {
					final byte[] buffer = new byte[4096];
					int bytesRead;
					while ((bytesRead = is.read(buffer)) != -1) {
						fos.write(buffer, 0, bytesRead);
					}
				} finally {
					// close the output stream, the network stream and the client
					fos.flush();
					fos.close();
					is.close();
					httpClient.getConnectionManager().shutdown();
				}

				// return inputstream from the cached file
				return new FileInputStream(mLocal);

			} catch (final IOException e) {
				// leave no partial file in the cache
				local.delete();
				// Returning null makes decode return null, which sends fetchDrawable into its
				// delete-and-retry path.
				return null;
			}
		}
	}

	/**
	 * Counts calendar days from date to now, ignoring time of day; a future date gives a negative
	 * result.
	 */
	public static int subtractDays(final Date date) {

		final GregorianCalendar gc1 = new GregorianCalendar();
		gc1.setTime(date);

		final GregorianCalendar gc2 = new GregorianCalendar();
		gc2.setTime(new java.util.Date());

		int days1 = 0, days2 = 0;

		final int maxYear = Math.max(gc1.get(GregorianCalendar.YEAR),
				gc2.get(GregorianCalendar.YEAR));

		GregorianCalendar gctmp;
		int year;

		gctmp = (GregorianCalendar) gc1.clone();
		// Both counts are measured from the first day of the later year: each year before it
		// subtracts its length, 365 or 366.
		for (year = gctmp.get(GregorianCalendar.YEAR); year < maxYear; year++) {
			days1 -= gctmp.getActualMaximum(GregorianCalendar.DAY_OF_YEAR);
			gctmp.add(GregorianCalendar.YEAR, 1);
		}
		gctmp = (GregorianCalendar) gc2.clone();
		for (year = gctmp.get(GregorianCalendar.YEAR); year < maxYear; year++) {
			days2 -= gctmp.getActualMaximum(GregorianCalendar.DAY_OF_YEAR);
			gctmp.add(GregorianCalendar.YEAR, 1);
		}
		days1 += gc1.get(GregorianCalendar.DAY_OF_YEAR) - 1;
		days2 += gc2.get(GregorianCalendar.DAY_OF_YEAR) - 1;

		// Example: a file from the last day of a 365-day year, read on day 2 of the next year,
		// gives days1 = -365 + 364 = -1 and days2 = 1, so the age is 2.
		return days2 - days1;
	}
}
