/*
 * Base activity that reports every lifecycle step to the Muloqot application object, fills its
 * Gson and Settings fields through injection, and reapplies the stored language when created. It
 * marks the app as in the foreground on create, restart, start and resume, and in the background
 * on pause, stop and destroy. Each setContentView override binds Butter Knife views as soon as the
 * content is set. Subclasses also get short and long toast helpers.
 */
package uz.muloqot.app.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Views;

import com.google.gson.Gson;

import javax.inject.Inject;

import uz.muloqot.app.Muloqot;
import uz.muloqot.app.config.Settings;

public abstract class BaseActivity extends ActionBarActivity
{
	@Inject public Gson gson;

	@Inject Settings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((Muloqot)getApplication()).onActivityCreate(this);
		((Muloqot)getApplication()).markAppAsInForeground();
		((Muloqot)getApplication()).inject(this);

		// This check runs only after inject above has filled settings. A null language leaves the
		// current locale untouched.
		if (settings.getLanguage() != null)
		{
			String localeString = settings.getLanguage();
			ChooseLanguageActivity.setLocale(this, localeString);
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		((Muloqot)getApplication()).markAppAsInForeground();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		((Muloqot)getApplication()).markAppAsInForeground();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		((Muloqot)getApplication()).markAppAsInForeground();
		((Muloqot)getApplication()).onActivityResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		((Muloqot)getApplication()).markAppAsInBackground();
		((Muloqot)getApplication()).onActivityPause(this);

	}

	@Override
	protected  void onStop ()
	{
		super.onStop();
		((Muloqot)getApplication()).markAppAsInBackground();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		((Muloqot)getApplication()).markAppAsInBackground();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		// Binding views right after the layout is set lets a subclass use its @InjectView fields
		// as soon as its own setContentView call returns, as CameraPhotoCaptureActivity does in
		// onCreate.
		Views.inject(this);
	}

	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		Views.inject(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params)
	{
		super.setContentView(view, params);
		Views.inject(this);
	}

	protected void displayShortToast(int resourceId)
	{	
		Toast.makeText(this, resourceId, Toast.LENGTH_SHORT).show();
	}

	protected void displayShortToast(String message)
	{	
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected void displayLongToast(int resourceId)
	{	
		Toast.makeText(this, resourceId, Toast.LENGTH_LONG).show();
	}

	protected void displayLongToast(String message)
	{	
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
