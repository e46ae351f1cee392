/*
 * Language picker that cross-fades between Uzbek and Russian intro text every seven seconds.
 * Tapping a language stores it under "language" in the default shared preferences, applies it to
 * the application resources, and finishes the activity. toggle posts textSwitcher 7000 ms ahead.
 * The runnable fades out the visible pair, fades in the other, and reposts itself. The intro
 * fade-out's listener then flips isUzbekText and fixes visibilities. BaseActivity calls the static
 * setLocale to reapply the stored language.
 */
package uz.muloqot.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;

import java.util.Locale;

import uz.muloqot.app.R;

public class ChooseLanguageActivity extends ActionBarActivity
{
	/**
	 * Splits on the first underscore only, trims the parts and drops empty ones. For example,
	 * "uz_UZ" becomes ["uz", "UZ"].
	 */
	private static final Splitter LOCALE_SPLITTER = Splitter.on('_').limit(2).omitEmptyStrings().trimResults();

	@InjectView(R.id.intro_text_uz)
	TextView introTextUz;

	@InjectView(R.id.intro_text_ru)
	TextView introTextRu;

	@InjectView(R.id.lang_text_uz)
    TextView langTextUz;

	@InjectView(R.id.lang_text_ru)
    TextView langTextRu;

	private SharedPreferences preferences;

	private Runnable textSwitcher = new Runnable()
	{
		@Override
		public void run()
		{
			// Fades out whichever pair isUzbekText says is showing and fades in the other pair.
			if(isUzbekText)
			{
				// Only this fade-out gets the listener, so isUzbekText flips once per switch
				// instead of once per animation.
				introTextUz.startAnimation(getFadeOutAnimation(true));
				langTextUz.startAnimation(getFadeOutAnimation(false));
				introTextRu.startAnimation(getFadeInAnimation());
				langTextRu.startAnimation(getFadeInAnimation());
			}
			else {
                introTextRu.startAnimation(getFadeOutAnimation(true));
                langTextRu.startAnimation(getFadeOutAnimation(false));
				introTextUz.startAnimation(getFadeInAnimation());
				langTextUz.startAnimation(getFadeInAnimation());
			}
			// Schedules the next switch 7000 ms from now. The 750 ms fade ends well before it, so
			// the flag has already flipped when it runs.
			toggle();
		}
	};

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The faded-out views are made invisible here because an alpha animation does not keep
			// its final value. Without this they would reappear once the fade ends.
			isUzbekText = !isUzbekText;
			int uzVisibility = isUzbekText ? View.VISIBLE : View.INVISIBLE;
			int ruVisibility = isUzbekText ? View.INVISIBLE : View.VISIBLE;
			introTextUz.setVisibility(uzVisibility);
			langTextUz.setVisibility(uzVisibility);
			introTextRu.setVisibility(ruVisibility);
			langTextRu.setVisibility(ruVisibility);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	};

	/**
	 * Created on the main thread during construction, so posted switches run on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Starts true, so the first switch fades the Uzbek texts out.
	 */
	boolean isUzbekText = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_language);
		// This class extends ActionBarActivity rather than BaseActivity, so it has to bind its
		// views itself.
		Views.inject(this);

		getSupportActionBar().hide();

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		findViewById(R.id.uzbekLanguageSelectButton).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setLocale("uz_UZ");
					}
				}
		);

		findViewById(R.id.russianLanguageSelectButton).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setLocale("ru_RU");
					}
				}
		);

		// The first switch happens seven seconds after creation.
		toggle();
    }

	/**
	 * Pass true for only one animation per switch; see textSwitcher.
	 */
	public AlphaAnimation getFadeOutAnimation(boolean withCallback)
	{
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(750);
		if(withCallback) fadeOutAnimation.setAnimationListener(animationListener);
		return fadeOutAnimation;
	}

	public AlphaAnimation getFadeInAnimation()
	{
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(750);
		return fadeInAnimation;
	}

	private void toggle() {
		handler.postDelayed(textSwitcher, 7000);
	}

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the pending switch so it does not run against the views of a destroyed activity.
		handler.removeCallbacks(textSwitcher);
	}

	public void setLocale(String localeString) {
		// apply writes the preference asynchronously. The activity then applies the locale right
		// away and finishes.
		preferences.edit().putString("language", localeString).apply();
		setLocale(this, localeString);
		finish();
	}

	public static void setLocale(Context context, String localeString) {
		Iterable<String> strings = LOCALE_SPLITTER.split(localeString);
		String[] stringsArray = Iterables.toArray(strings, String.class);
		// A string with no second part, such as "uz", splits into one element, and indexing [1]
		// throws ArrayIndexOutOfBoundsException.
		Locale locale = new Locale(stringsArray[0], stringsArray[1]);
		// Sets both the JVM default locale and the application's resource configuration, so that
		// strings loaded afterwards use the chosen language.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getApplicationContext().getResources().updateConfiguration(config, null);
	}
}
