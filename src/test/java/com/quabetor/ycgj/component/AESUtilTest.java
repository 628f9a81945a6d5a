package com.quabetor.ycgj.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.quabetor.ycgj.component.commonutils.AESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scan-delivery request body and reply go through AESUtil both ways. */
@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {
    @Test
    public void roundTrip() {
        String json = "{\"common\":{\"token\":\"t\"},\"body\":{\"qrCode\":\"二维码\"}}";
        String key = "test-key-of-any-length";
        String cipher = AESUtil.encode(json, key);
        assertNotEquals(json, cipher);
        assertEquals(json, new AESUtil().decode(cipher, key));
    }
}
