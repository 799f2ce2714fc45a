/*
 * Robolectric test of the ID card page reached from personal info. Confirm is refused in turn for
 * an empty name, an empty number, a bad number, a missing front photo and a missing back photo.
 * Two photos are supplied through a simulated SelectPicActivity result. The test then checks that
 * 401 shows the awaiting-audit state and that the server holds the number. pickedPhoto writes a
 * real JPEG, pick hands it back as the picker's result, and confirm returns the toast after a
 * click.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.syrarel.chankelibrary.component.SelectPicActivity;
import com.syrarel.chankepatient.AppHost;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static com.syrarel.chankepatient.AppHost.click;
import static com.syrarel.chankepatient.AppHost.nextActivity;
import static com.syrarel.chankepatient.AppHost.page;
import static com.syrarel.chankepatient.AppHost.string;
import static com.syrarel.chankepatient.AppHost.text;
import static com.syrarel.chankepatient.AppHost.toast;
import static com.syrarel.chankepatient.AppHost.type;
import static com.syrarel.chankepatient.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: ID card info (40104) from personal info, checked, uploaded with two photos, then awaiting audit. */
@RunWith(RobolectricTestRunner.class)
public class UserIDCardJobTest {

    /** A photo as SelectPicActivity returns it: a real small JPEG in the app's cache folder. */
    private static Intent pickedPhoto(String name) throws IOException {
        // The file name sets the cached file, so the front and back photos are separate files.
        File file = new File(AppHost.app().getCacheDir(), name);
        // ImageIO.write returns false when no writer for the format exists; throwing then stops
        // the test before the app gets a path to a missing file.
        if (!ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", file)) {
            throw new IOException("no JPEG writer");
        }
        // The result carries the absolute path in the "photo_path" extra.
        return new Intent().putExtra("photo_path", file.getAbsolutePath());
    }

    /** Taps a photo slot, then hands its picker result back as Android does. */
    private static void pick(SecondActivity info, int slot, String name) throws IOException {
        click(page(info).getView(), slot);
        Intent request = nextActivity();
        assertEquals(SelectPicActivity.class.getName(), request.getComponent().getClassName());
        // Delivers an OK result to the activity as if the picker had returned, and idle lets the
        // app handle it.
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, pickedPhoto(name));
        AppHost.idle();
        // The slot must now show a bitmap 64 wide, the width written in pickedPhoto, proving the
        // picked file itself was loaded.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) page(info).getView().findViewById(slot)).getDrawable();
        assertEquals(64, shown.getBitmap().getWidth());
    }

    private static String confirm(View v) {
        click(v, R.id.btn_confirm);
        return toast();
    }

    @Test
    public void idCardIsCheckedUploadedWithBothPhotosAndThenAwaitsAudit() throws IOException {
        AppHost.Patient p = AppHost.newPatient();
        AppHost.login(p);
        SecondActivity info = AppHost.openPage(401, "个人信息", null);
        waitFor("E14", () -> p.phone.equals(text(page(info).getView(), R.id.tv_mobile_no_value)));
        click(page(info).getView(), R.id.rl_id_card);
        assertTrue(page(info) instanceof UserIDCardFragment);
        View v = page(info).getView();
        // E12 fills the number asynchronously, so it is polled until it equals the patient's ID
        // card number; the name field then shows the registered name.
        waitFor("E12 fills the number", () -> p.idCard.equals(text(v, R.id.ed_id_card)));
        assertEquals("张三", text(v, R.id.et_name));

        // The fields are corrected one at a time, so each confirm fails on exactly one check:
        // empty name, empty number, a 10-digit number, then each missing photo.
        type(v, R.id.et_name, "");
        assertEquals(string(R.string.E001, "真实姓名"), confirm(v));
        type(v, R.id.et_name, "李四");
        type(v, R.id.ed_id_card, "");
        assertEquals(string(R.string.E001, "身份证号"), confirm(v));
        type(v, R.id.ed_id_card, "1101011990");
        assertEquals(string(R.string.E009), confirm(v));
        // "1101019" plus the phone without its first three digits: with an 11-digit phone this
        // gives 7 + 8 = 15 digits.
        String number = "1101019" + p.phone.substring(3); // a 15-digit number of this patient alone
        type(v, R.id.ed_id_card, number);
        // E004 comes while no photo is picked, and E005 after only the front one.
        assertEquals(string(R.string.E004), confirm(v));
        pick(info, R.id.iv_id_card_front, "front.jpg");
        assertEquals(string(R.string.E005), confirm(v));
        pick(info, R.id.iv_id_card_behind, "behind.jpg");

        // No toast is read here; success shows as the page returning to 401 with the waiting-audit
        // text.
        click(v, R.id.btn_confirm);
        waitFor("401 after the upload", () -> page(info) instanceof UserInfoFragment && page(info).getView() != null
                && string(R.string.waiting_audit).equals(text(page(info).getView(), R.id.tv_id_card_value)));
        // The name typed on this page replaces the session user's name.
        assertEquals("李四", PatientConst.userInfo.getName());
        assertFalse(page(info).getView().findViewById(R.id.rl_id_card).hasOnClickListeners());
        assertEquals(View.INVISIBLE, page(info).getView().findViewById(R.id.iv_id_card_arrow).getVisibility());
        // The server's getIdCardNo answer for the current token must include the uploaded number.
        assertTrue(AppHost.post("usercenter/getIdCardNo", "token", PatientConst.userInfo.getToken()).contains(number));
    }
}
