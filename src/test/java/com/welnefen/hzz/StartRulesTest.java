/*
 * Robolectric tests of three things login depends on: the AES cipher for saved passwords, the
 * saved-user lists kept by LoginActivity, and the server URLs built from the address preferences.
 * All three tests read and write the same preferences through AppTestSupport.prefs(). The cipher
 * tests expect a key to be stored before the test begins. The saved-user test writes both lists
 * first and only then builds the activity, so the activity finds them on setup.
 */
package com.welnefen.hzz;

import static com.welnefen.hzz.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welnefen.hzz.login.activity.LoginActivity;
import com.welnefen.hzz.utils.AesUtils;
import com.welnefen.hzz.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the start path rests on: the password cipher, the saved-user list and the server address.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Test
    public void passwordCipherIsStableAndFitsTheSavedList() {
        // The key is only read here, never made; the empty default makes the next assertion fail
        // if application start stored none.
        String key = prefs().getString("user_key", "");
        assertFalse("MyApplication stores a key", key.isEmpty());
        String cipher = AesUtils.encrypt(key, "123456");
        // save() compares stored and new ciphertexts, and the list separates entries with ',' and ':'
        assertEquals(cipher, AesUtils.encrypt(key, "123456"));
        assertFalse(cipher.contains(",") || cipher.contains(":"));
        // A round trip through decrypt with the same key must return the plain text, as the login
        // form refills the password from it.
        assertEquals("123456", AesUtils.decrypt(key, cipher));
        // init() clears the password field when decrypting fails
        assertNull(AesUtils.decrypt(AesUtils.generateKey(), cipher));
    }

    @Test
    public void deletingASavedUserKeepsNamesAndPasswordsInStep() {
        String key = prefs().getString("user_key", "");
        String lisiCipher = AesUtils.encrypt(key, "lisi-pw");
        // The two strings are kept in step: names joined by ',' and passwords as "name:cipher"
        // entries joined by ',' in the same order, so zhangsan is entry 0 in both.
        prefs().edit().putString("user_names", "zhangsan,lisi")
                .putString("pass_words", "zhangsan:" + AesUtils.encrypt(key, "123456") + ",lisi:" + lisiCipher).commit();
        // Built only after the commit, so setup sees the two saved users.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_show_users).performClick();
        RecyclerView list = login.findViewById(R.id.login_recy);
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, so the list is
        // given time to bind before rows are looked up.
        AppTestSupport.settle(100);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is zhangsan; deleting it must drop both its name and its "name:cipher" entry while
        // leaving lisi's cipher exactly as written.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.login_recy_item_delete).performClick();

        assertEquals("lisi", prefs().getString("user_names", ""));
        assertEquals("lisi:" + lisiCipher, prefs().getString("pass_words", ""));
        // choosing the remaining user fills in its own password
        AppTestSupport.settle(100);
        // After the delete the adapter has rebound, so position 0 now holds lisi.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("lisi", ((EditText) login.findViewById(R.id.login_username)).getText().toString());
        assertEquals("lisi-pw", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void serverAddressesComeFromTheIpSetting() {
        prefs().edit().putString("base_ip", "127.0.0.1").putString("base_port", "18060")
                .putString("base_file_system_ip", "127.0.0.2").commit();
        assertEquals("http://127.0.0.1:18060", AppUtils.getBaseIp());
        // an unset port keeps the default that the IP setting screen shows
        assertEquals("http://127.0.0.2:80", AppUtils.getFileSystemIp());

        assertTrue(AppUtils.isBoolIp("192.168.1.254"));
        assertFalse(AppUtils.isBoolIp("256.1.1.1"));
        assertFalse(AppUtils.isBoolIp("1.2.3"));
        // The accepted port range ends at 65535; 0 and 65536 both fall outside it.
        assertTrue(AppUtils.isBoolPort("65535"));
        assertFalse(AppUtils.isBoolPort("0"));
        assertFalse(AppUtils.isBoolPort("65536"));
    }
}
