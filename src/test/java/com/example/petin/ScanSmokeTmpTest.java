package com.example.petin;

import static org.junit.Assert.assertEquals;
import android.content.Intent;
import android.widget.TextView;
import com.example.petin.activity.PetInfoQRcodeActivity;
import com.example.petin.jsonbean.PetSMQRInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanSmokeTmpTest {
	@Test
	public void smoke() {
		PetSMQRInfo.Data d = new PetSMQRInfo.Data();
		d.name = "豆豆"; d.type = 2; d.birth = 0; d.price = 500; d.id = "p1";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PetInfoQRcodeActivity.class).putExtra("petsmqrinfo", d);
		PetInfoQRcodeActivity a = Robolectric.buildActivity(PetInfoQRcodeActivity.class, i).setup().get();
		assertEquals("猫咪", ((TextView) a.findViewById(R.id.pet_qrcode_type)).getText().toString());
		assertEquals("500", ((TextView) a.findViewById(R.id.pet_qrcode_price)).getText().toString());
		a.findViewById(R.id.iv_petinqrcode_back).performClick();
		Robolectric.buildActivity(RecognitionActivity.class).setup();
		FoundDetailActivity f = Robolectric.buildActivity(FoundDetailActivity.class).setup().get();
		f.findViewById(R.id.iv_founddetail_headline_backimg).performClick();
		Robolectric.buildActivity(com.zbar.lib.CaptureActivity.class).setup();
		System.out.println("SMOKE-OK");
	}
}
