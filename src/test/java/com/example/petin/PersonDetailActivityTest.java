/*
 * Exercises the profile page after a real login. It covers the profile fields filled from the
 * backend, the nickname round trip through the edit dialog, and replacing the icon with a photo.
 * Every cross-screen step is done by hand: the started intent is read from the shadow, the next
 * activity is built from it, and its result is fed back with receiveResult. The test then waits
 * for the backend's answer to reach the views.
 */
package com.example.petin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.petin.activity.DialogEditNickname;
import com.example.petin.activity.MyChangeTXActivity;
import com.example.petin.manager.SPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.PetinBackend;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailActivityTest {
	private PetinBackend backend;

	@Before
	public void setUp() throws Exception {
		LoginActivityTest.reset();
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileAndSavesANewNickname() throws Exception {
		LoginActivityTest.loginAs("13812345678", "123456");
		Activity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
		// The bound-phone field stays empty until the profile reply arrives, so the checks below
		// wait on it.
		TestBackend.await(() -> text(detail, R.id.tv_persondetail_phonebinding).length() > 0);
		// The bound phone is shown masked: of 13812345678 only the first three and last four
		// digits remain.
		assertEquals("138****5678", text(detail, R.id.tv_persondetail_phonebinding));
		assertEquals("男", text(detail, R.id.tv_persondetail_sex));
		assertEquals("小宠", text(detail, R.id.tv_persondetail_nickname));

		detail.findViewById(R.id.rl_persondetail_nickname).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(detail).getNextStartedActivityForResult();
		// The dialog is built from the request intent, which brings the current nickname into its
		// field.
		Activity edit = Robolectric.buildActivity(DialogEditNickname.class, ask.intent).setup().get();
		EditText name = edit.findViewById(R.id.et_dialog_editname);
		assertEquals("小宠", name.getText().toString());
		// an empty nickname is not returned
		edit.findViewById(R.id.ib_dialog_editname_clear).performClick();
		edit.findViewById(R.id.ll_dialog_confirm_yes).performClick();
		// Confirming an empty field shows the error view and sets no result.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.name_null_error).getVisibility());
		assertNull(shadowOf(edit).getResultIntent());
		name.setText("大宠");
		edit.findViewById(R.id.ll_dialog_confirm_yes).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		ShadowToast.reset();
		// Handing the dialog's result back makes the page send the new nickname. The label changes
		// and 修改成功 is toasted once the update has gone through.
		shadowOf(detail).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		TestBackend.await(() -> text(detail, R.id.tv_persondetail_nickname).equals("大宠"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTakenPhotoBecomesTheIcon() throws Exception {
		LoginActivityTest.loginAs("13812345678", "123456");
		// The controller is kept so the page can be paused and resumed after the icon changes.
		ActivityController<PersonDetailActivity> page = Robolectric.buildActivity(PersonDetailActivity.class).setup();
		Activity detail = page.get();
		TestBackend.await(() -> text(detail, R.id.tv_persondetail_phonebinding).length() > 0);
		detail.findViewById(R.id.rl_persondetail_icon).performClick();
		Intent change = shadowOf(detail).getNextStartedActivity();
		ActivityController<MyChangeTXActivity> c = Robolectric.buildActivity(MyChangeTXActivity.class, change).setup();
		Activity tx = c.get();
		tx.findViewById(R.id.btn_my_changetx).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		// the camera writes its photo where the screen asked
		Intent camera = shadowOf(tx).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40×40 JPEG is written at the path the camera intent names, as the camera would.
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		// With null result data, the screen has to read the photo from the output file.
		shadowOf(tx).receiveResult(camera, Activity.RESULT_OK, null);
		// Pausing and resuming cycles the change screen after the result, as on a return from the
		// camera.
		c.pause().resume();

		ShadowToast.reset();
		tx.findViewById(R.id.btn_my_changetx_save).performClick();
		TestBackend.await(tx::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// Resuming the profile page again leads to the icon key in SPManager holding a URL from
		// the server.
		page.pause().resume();
		TestBackend.await(() -> SPManager.getString("user_icon", "").startsWith("http"));
	}
}
