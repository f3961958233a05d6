/*
 * Fetches a promotion description and its three dialog images from a fixed server in the
 * background, keeps the results in static fields, and decides whether the promotion dialog may be
 * shown. getInstance creates one instance. Its constructor first picks the store link prefix and
 * then starts a DownloadOperation. The background step reads the locale-specific text file and
 * then the images, and the UI-thread step compares the downloaded promotion code with the one
 * MainActivity has stored. adLoaded is reset to false on start and becomes true only when all
 * three bitmaps arrived and the activity's saved choices allow the dialog.
 */
package com.norlezo.pinkmessenger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class AdManager
{
	/**
	 * Set to false when a download starts, and to true in onPostExecute only after all three
	 * bitmaps loaded and the display rules passed.
	 */
	public static boolean adLoaded;
	private static AdManager instance;
	private MainActivity activity;

	private static String appStoreURI;
	/**
	 * Code of the current promotion as read from the file; it is compared with the activity's
	 * saved code and then saved through the activity, so a new code resets earlier dialog choices.
	 */
	private static int promoteCode = 0;
	public static String promoteLink;
	private static String promoteAppName;
	public static Bitmap promoteMain;
	public static Bitmap promoteYes;
	public static Bitmap promoteNo;

	private String serverDialogURL = "http://www.data.promoserver.example/promo/android/dialog/";

	/**
	 * appStoreURI must be set before start(), because the background read builds promoteLink from
	 * it when the file version is non-zero.
	 */
	private AdManager(MainActivity context)
	{
		this.activity = context;
		checkGooglePlayInstalled();

		start();
	}
	
	/**
	 * Only the first call starts a download; later calls reuse the instance and the static results
	 * it already has.
	 */
	public static AdManager getInstance(MainActivity context)
	{
		if (instance == null)
			instance = new AdManager(context);
		// The download reports to the newest activity, not to one that has been recreated since.
		instance.activity = context;
		
		return instance;
	}
	
	private void start()
	{
		adLoaded = false;
		new DownloadOperation().execute(null, null, null);
	}
	
	private boolean checkInternetConnection()
	{
		ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before asking about connection state.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		
		return isConnected;
	}

	private static boolean exists(String URLName)
	{
		try
		{
			// setFollowRedirects is static, so this turns off redirect following as the default
			// for HTTP connections created afterwards; a redirect status is not 200 and so counts
			// as missing, and any exception also reports false.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
			con.setRequestMethod("HEAD");
			return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private void readDialogGameFile()
	{
		// Uses the first two characters of the default locale, e.g. fr_FR gives
		// pinkmessenger_fr.txt; if the server has no such file, the English file is used instead.
		String dialogGame_FileName = "pinkmessenger_" + Locale.getDefault().toString().substring(0,2) + ".txt";
		String dialogGameURL = this.serverDialogURL + dialogGame_FileName;
		if (!exists(dialogGameURL))
			dialogGameURL = this.serverDialogURL + "pinkmessenger_en" + ".txt";
		
		URL url;
		BufferedReader in = null;

		// Any read or parse failure is caught below and leaves the static fields as they were, or
		// only partly updated, e.g. promoteCode set but no new name.
		try
		{
			url = new URL(dialogGameURL);

			in = new BufferedReader(new InputStreamReader(url.openStream()));

			Random generator = new Random();

			ArrayList<String> appList_Code = new ArrayList<String>();
			ArrayList<String> appList_Name = new ArrayList<String>();
			int totalApp;
			int randomAppIndex;
			String countryEligible;

			// The first line selects the format: 0 means a list follows, and any other number is
			// itself the promotion code, followed by one app name line.
			int version = Integer.parseInt(in.readLine());

			if (version == 0)
			{
				promoteCode = Integer.parseInt(in.readLine());
				countryEligible = in.readLine();// not used
				// Format 0 holds the code, an ignored line, a count N, then N link lines followed
				// by N name lines in matching order.
				totalApp = Integer.parseInt(in.readLine());

				for (int i = 0; i < totalApp; i++)
				{
					String code = in.readLine();
					appList_Code.add(code);
				}

				for (int i = 0; i < totalApp; i++)
				{
					String name = in.readLine();
					appList_Name.add(name);
				}

				// One index serves both lists, so the link and the name stay paired; e.g. with N =
				// 3, nextInt gives 0, 1 or 2, and N = 0 makes nextInt throw, which the catch
				// absorbs.
				randomAppIndex = generator.nextInt(totalApp);
				promoteLink = appList_Code.get(randomAppIndex);
				promoteAppName = appList_Name.get(randomAppIndex);
			}
			else
			{
				promoteCode = version;
				promoteAppName = in.readLine();
				// The name doubles as the package id appended to the store prefix.
				promoteLink = appStoreURI + promoteAppName;
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	private void downloadDialogImages()
	{
		// Image names come from the chosen app name, e.g. name X gives X_main.png, X_no.png and
		// X_yes.png in the dialog folder; nothing is fetched without a name.
		if ((promoteAppName == null) || (promoteAppName.equals("")))
			return;

		promoteMain = downloadImage(serverDialogURL + promoteAppName + "_main.png");
		promoteNo = downloadImage(serverDialogURL + promoteAppName + "_no.png");
		promoteYes = downloadImage(serverDialogURL + promoteAppName + "_yes.png");
	}

	/**
	 * Returns the body stream only for a 200 response and null for any other status; a non-HTTP
	 * URL or a connection failure becomes an IOException.
	 */
	private InputStream openHttpConnection(String urlString) throws IOException
	{
		InputStream in = null;
		int response = -1;

		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");

		try
		{
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			response = httpConn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK)
				in = httpConn.getInputStream();
		}
		catch (Exception e)
		{
			throw new IOException("Error connecting");
		}
		
		return in;
	}

	private Bitmap downloadImage(String URL)
	{
		Bitmap bitmap = null;
		InputStream in = null;

		try
		{
			in = openHttpConnection(URL);
			if (in != null)
			{
				// decodeStream returns null when the bytes are not a decodable image, so the
				// result is null on any failure.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}

		return bitmap;
	}
	
	// check if MARKET is present. if present, use market link to open app.
	private void checkGooglePlayInstalled() 
	{
		try 
		{
			// getPackageInfo throws NameNotFoundException when the store package is absent, which
			// selects the web link prefix instead.
			this.activity.getPackageManager().getPackageInfo("com.android.vending", 0);

			appStoreURI = "market://details?id=";
		}
		catch (Exception e)
		{
			appStoreURI = "http://play.google.com/store/apps/details?id=";
		}
	}
	
	private class DownloadOperation extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Runs off the main thread; images are fetched only after the text file has set the
			// app name.
			if(checkInternetConnection()) 
			{
				readDialogGameFile();
				downloadDialogImages();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			// Runs on the UI thread, so it may call the activity.
			if(checkInternetConnection()) 
			{
				// A new promotion code clears earlier dialog choices and allows showing; the same
				// code allows it only while getAdChoice() is 0 and getNoCount() is below 1.
				if (promoteCode != activity.getPromoteCode())
				{
					activity.resetDialogChoices();
					if ((promoteMain != null) && (promoteYes != null) && (promoteNo != null))
						adLoaded = true;
				}
				else
				{
					if (activity.getAdChoice() == 0 && activity.getNoCount() < 1)
					{
						if ((promoteMain != null) && (promoteYes != null) && (promoteNo != null))
							adLoaded = true;
					}
				}
		    
				// Saving the code makes the next run compare against this promotion.
				activity.setPromoteCode(promoteCode);
			}
		}
	}
}
