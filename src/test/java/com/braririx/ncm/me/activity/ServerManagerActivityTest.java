/*
 * Drives the server manager screen through Robolectric. It adds a server through the add dialog,
 * then checks that the static ServerManager main server changes only after the activity is paused,
 * not when the add button is clicked.
 */
package com.braririx.ncm.me.activity;

import android.app.Dialog;
import android.widget.EditText;

import com.braririx.ncm.R;
import com.braririx.ncm.comm.ServerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** U23: a server added on the screen is saved when it pauses and is the one ServerManager then uses. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ServerManagerActivityTest {

    @Test
    public void anAddedMainServerIsUsedAfterThePause() {
        // setup() takes the activity through create, start and resume, so its add button is laid
        // out and clickable.
        ActivityController<ServerManagerActivity> controller = Robolectric.buildActivity(ServerManagerActivity.class).setup();
        // Captured so the next assertion can show that the add click alone leaves the main server
        // unchanged.
        String before = ServerManager.getMainServer();
        controller.get().findViewById(R.id.tv_add_server).performClick();
        // The click opens the form as a dialog, so the newest dialog Robolectric tracked is the
        // one to fill in.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_server_ip)).setText("10.1.2.3");
        ((EditText) add.findViewById(R.id.et_server_port)).setText("8080");
        ((EditText) add.findViewById(R.id.et_server_name)).setText("main");
        add.findViewById(R.id.bt_add).performClick();
        assertEquals(before, ServerManager.getMainServer());

        controller.pause();
        assertEquals("http://10.1.2.3:8080", ServerManager.getMainServer());
    }
}
