package jxl.Live360.org;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTitle("360 Live - Settings");
		// Edits made here are saved to the default shared preferences the service reads.
		addPreferencesFromResource(R.xml.preferences);
	}
}
