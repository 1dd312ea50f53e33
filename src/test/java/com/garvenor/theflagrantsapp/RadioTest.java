/*
 * Checks the streaming radio screen through Robolectric's MediaPlayer shadow. The stream is
 * registered as known media, and a create listener captures the player the screen makes. Play,
 * pause, stop and destroying the screen must then leave that player STARTED, PAUSED, STOPPED and
 * END.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.garvenor.theflagrantsapp.activity.StreamingRadioPlayer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RadioTest extends AppTestBase {

	/**
	 * Set by the create listener when the screen makes its player, and null before that.
	 */
	private MediaPlayer reproductor;

	@Test
	public void reproducirPausarYParar() {
		// El dispositivo (la sombra de MediaPlayer) conoce el stream de la radio
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("http://fr3.ah.fm:9000/")),
				new ShadowMediaPlayer.MediaInfo(60000, 10));
		// If several players are created, only the last one is kept.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> reproductor = player);
		ActivityController<StreamingRadioPlayer> pantalla = Robolectric.buildActivity(StreamingRadioPlayer.class).setup();
		StreamingRadioPlayer radio = pantalla.get();

		radio.findViewById(R.id.play).performClick();
		// The MediaInfo above gives a duration of 60000 and a preparation delay of 10 ms, so
		// idling 100 ms lets preparation finish and playback start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(reproductor).getState());

		radio.findViewById(R.id.pause).performClick();
		// Pause and stop take effect at once, with no idling.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(reproductor).getState());

		radio.findViewById(R.id.stop).performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(reproductor).getState());

		// Destroying the screen must release the player, which leaves it in END.
		pantalla.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(reproductor).getState());
	}
}
