/*
 * Checks that each of the five menu entries starts the right activity or intent. On a normal
 * screen the entries are reached through the settings popup, and on a large landscape screen
 * through separate icons. Both paths share assertOpened, which reads the next started intent in
 * menu order. Both also share assertGuideMailsSupport, which builds the guide screen on its own.
 * The @Before step marks the app as licensed, so MainActivity opens without the licence dialogs.
 */
package lanbetra.batterybooster.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 3: the menu (QuickAction popup on phones, icons on large screens), help's e-mail and about. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The store link is checked both as the rate intent's data and inside the share text.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=lanbetra.batterybooster.full";
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void licensed() {
		app.getSharedPreferences("ob_SharedPreferences", 0).edit().putBoolean("isMarketRegister", true).commit();
	}

	@Test
	public void phonePopupOpensEachItem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the default qualifiers, islargerscreen is false, so the popup path is the one in
		// use.
		assertFalse(main.islargerscreen);
		for (int item = 0; item < 5; item++) {
			// The popup is reopened on every pass because tapping an item dismisses it.
			main.findViewById(R.id.setting_ll).performClick();
			PopupWindow popup = shadowOf(app).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			ViewGroup list = (ViewGroup) popup.getContentView();
			// There are five children, one per menu entry, in the order assertOpened checks them.
			assertEquals(5, list.getChildCount());
			list.getChildAt(item).performClick();
			assertFalse(popup.isShowing());
			assertOpened(main, item);
		}
		assertGuideMailsSupport();

		Activity about = Robolectric.buildActivity(About.class).setup().get();
		// Only a substring is checked, so a version such as "1.0.3" passes, but one without "1.0"
		// fails.
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains("1.0"));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
	public void largeScreenIconsOpenEachItem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.islargerscreen);
		// The icons are listed in popup order, so index i hits the same case in assertOpened.
		int[] icons = {R.id.main_moreapp, R.id.main_review, R.id.main_share, R.id.helpimage, R.id.aboutimage};
		for (int item = 0; item < icons.length; item++) {
			main.findViewById(icons[item]).performClick();
			assertOpened(main, item);
		}
		assertGuideMailsSupport(); // guide_tab layout
	}

	/** Items in menu order: more apps, rate, share, help, about. */
	private void assertOpened(Activity main, int item) {
		// getNextStartedActivity consumes the intent, so each call checks exactly one launch. If
		// nothing was started, the intent is null and the checks below throw.
		Intent i = shadowOf(main).getNextStartedActivity();
		switch (item) {
		case 0:
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals("http://moreapps.example/products.php", i.getDataString());
			break;
		case 1:
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(STORE, i.getDataString());
			break;
		case 2:
			// Share goes through a chooser, and the wrapped SEND intent must carry the store link
			// in its text.
			assertEquals(Intent.ACTION_CHOOSER, i.getAction());
			Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
			break;
		default:
			// Items 3 and 4 are explicit intents and are checked by component class name.
			assertEquals((item == 3 ? GuidActivity.class : About.class).getName(), i.getComponent().getClassName());
		}
	}

	private void assertGuideMailsSupport() {
		Activity guide = Robolectric.buildActivity(GuidActivity.class).setup().get();
		// The guide button sends mail through a chooser with type message/rfc822, and the close
		// button finishes the activity.
		guide.findViewById(R.id.guidebtn).performClick();
		Intent chooser = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] {"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		guide.findViewById(R.id.guide_close).performClick();
		assertTrue(guide.isFinishing());
	}
}
