/*
 * Shows a guide screen, using the tablet layout on extra-large screens. A close image finishes the
 * activity, and a button opens a chooser for sending an email with a preset recipient and a
 * subject taken from a string resource.
 */
package lanbetra.batterybooster.full;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import util.ui.BaseTrackActivity;

public class GuidActivity extends BaseTrackActivity
{
	boolean islargerscreen;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is called a few lines
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BasicDisplay basicDisplay = new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();
		islargerscreen = basicDisplay.isXLargerScreen();
		if (islargerscreen)
			setContentView(R.layout.guide_tab);
		else
			setContentView(R.layout.guide);
		ImageView imageView = (ImageView) findViewById(R.id.guide_close);

		imageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				GuidActivity.this.finish();
			}
		});

		Button button = (Button) findViewById(R.id.guidebtn);
		button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				final Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(
						R.string.emailtitle));
				// The message/rfc822 type limits the chooser to apps that handle email.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(
						email,
						GuidActivity.this.getResources().getText(R.string.emailtitle)));

			}
		});
	}
}
