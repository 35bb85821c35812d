/*
 * Static helpers for comparing version strings and reading text from streams or files. The JSON
 * readers join all lines without line breaks, decrypt the text with AESHandler and parse it,
 * returning null when reading or parsing fails. Each reader closes its streams in finally.
 */
package app.core;

import android.text.TextUtils;

import io.tomato.api.AESHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.BillingSecurityHelper;

public class ConfigUtils
{
	/**
	 * Compares dot-separated parts as integers: "1.10" is newer than "1.9" because 10 > 9, and
	 * "1.2.1" is newer than "1.2" by length, but "1.2" is not newer than "1.2.0". Empty input
	 * gives false, equal strings count only when equalAllowed is set, and a non-numeric part
	 * throws NumberFormatException.
	 */
	public static boolean isVersionNewer( String newVersion, String oldVersion, boolean equalAllowed )
	{
		if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(oldVersion) )
		{
			return false;
		}
		if( equalAllowed )
		{
			if( newVersion.equals( oldVersion ) )
			{
				return true;
			}
		}
		final String[] newVerSplit = newVersion.split("\\.");
		final String[] oldVerSplit = oldVersion.split("\\.");

		final int minVal = Math.min(newVerSplit.length, oldVerSplit.length);

		for( int i = 0; i < minVal; ++i )
		{
			final int newVal = Integer.parseInt( newVerSplit[ i ] );
			final int oldVal = Integer.parseInt( oldVerSplit[ i ] );

			if( newVal > oldVal )
			{
				return true;
			}
			else if( newVal < oldVal )
			{
				return false;
			}
		}
		if( newVerSplit.length > oldVerSplit.length )
		{
			return true;
		}
		return false;
	}

	/**
	 * Also closes the given stream; returns null when reading or JSON parsing fails.
	 */
	public static JSONObject parseJsonStream(InputStream in)
	{
		final StringBuilder responseStrBuilder = new StringBuilder();

		BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(in));
		JSONObject configObject = null;
		try
		{
			String line;
			while ((line = inputStreamReader.readLine()) != null)
				responseStrBuilder.append(line);

			AESHandler aesHandler = new AESHandler();

			String decrypted = aesHandler.decrypt(responseStrBuilder.toString());
			configObject = new JSONObject(decrypted);
		}
		catch (IOException | JSONException e)
		{
			// ignored
		}
		finally
		{
			BillingSecurityHelper.closeQuietly(inputStreamReader);
			BillingSecurityHelper.closeQuietly(in);
		}

		return configObject;
	}

	public static JSONObject readJsonFile(String filePath)
	{
		File f = new File(filePath);
		// A missing file returns null before any stream is opened.
		if( !f.exists() )
		{
			return null;
		}
		FileInputStream in = null;

		final StringBuilder responseStrBuilder = new StringBuilder();

		BufferedReader inputStreamReader = null;
		JSONObject configObject = null;
		try
		{
			in = new FileInputStream(f);

			String line;
			inputStreamReader = new BufferedReader(new InputStreamReader(in));
			while ((line = inputStreamReader.readLine()) != null)
				responseStrBuilder.append(line);

			AESHandler aesHandler = new AESHandler();

			String decrypted = aesHandler.decrypt(responseStrBuilder.toString());
			configObject = new JSONObject(decrypted);
		}
		catch (JSONException | IOException e)
		{
			// ignored
		}
		finally
		{
			BillingSecurityHelper.closeQuietly(inputStreamReader);
			BillingSecurityHelper.closeQuietly(in);
		}

		return configObject;
	}

	/**
	 * Returns the lines joined without line breaks; after an IOException it returns what was read
	 * so far. It closes the given stream.
	 */
	public static String readText(InputStream in)
	{
		String line;
		final StringBuilder responseStrBuilder = new StringBuilder();
		BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(in));

		try
		{
			while ((line = inputStreamReader.readLine()) != null)
				responseStrBuilder.append(line);
		}
		catch (IOException e)
		{
			// ignored
		}
		finally
		{
			BillingSecurityHelper.closeQuietly(inputStreamReader);
			BillingSecurityHelper.closeQuietly(in);
		}

		return responseStrBuilder.toString();
	}
}
