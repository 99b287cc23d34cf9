/*
 * Inflates every layout declared in the generated R.layout class, and fails with the field name of
 * the first layout that yields no view.
 */
package lanbetra.batterybooster.full;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	/** Every screen, dialog, row and widget layout the code names inflates. */
	@Test
	public void everyLayoutInflates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.setTheme(android.R.style.Theme_NoTitleBar);
		for (Field field : R.layout.class.getFields()) {
			// Each layout is inflated against a fresh FrameLayout parent with attachToRoot false,
			// so the root's layout params resolve without the view being added anywhere.
			assertNotNull(field.getName(), LayoutInflater.from(app).inflate(field.getInt(null), new FrameLayout(app), false));
		}
	}
}
