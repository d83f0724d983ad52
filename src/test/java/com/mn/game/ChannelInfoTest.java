/*
 * Checks how ChannelInfo.channelTag builds a tag from the application's meta-data, read through
 * Robolectric's package manager shadow. With no meta-data it gives a built-in code with the
 * "daiji_" prefix. A trimmed value equal to one of the three listed codes comes back as it is, any
 * other value gets the prefix, and the second key is read when the first one is absent.
 */
package com.mn.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {

	@Test
	public void onlyTheThreeZhiyifuChannelsAreNotPrefixed() {
		Context app = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		ChannelInfo.attach(app);
		assertEquals("daiji_cs999", ChannelInfo.channelTag()); // no meta-data: the built-in code
		// The installed application's metaData is replaced by the test's Bundle, so each later put
		// on meta is seen by the next channelTag call.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		try {
			for (String channel : new String[] { "9_zhiyifu_", "1_zhiyifu_", "88_zhiyifu_" }) {
				meta.putString("UMENG_CHANNEL", " " + channel + " ");
				assertEquals(channel, ChannelInfo.channelTag());
			}
			// Without the trailing underscore the value is not one of the three codes, so it gets
			// the prefix.
			meta.putString("UMENG_CHANNEL", "9_zhiyifu");
			assertEquals("daiji_9_zhiyifu", ChannelInfo.channelTag());
			meta.remove("UMENG_CHANNEL");
			meta.putString("BAIDU_CHANNEL", "1_zhiyifu_");
			assertEquals("1_zhiyifu_", ChannelInfo.channelTag());
		} finally {
			meta.putString("UMENG_CHANNEL", "cs999"); // the code read last stays cached for later tests
			assertEquals("daiji_cs999", ChannelInfo.channelTag());
		}
	}
}
