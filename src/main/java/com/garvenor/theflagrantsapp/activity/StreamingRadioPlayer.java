/*
 * Plays a fixed internet radio stream with play, pause and stop buttons and logs the stream's
 * metadata. The activity is the listener for the single MediaPlayer held in mp. play creates or
 * resets that player and prepares it asynchronously, and onPrepared starts playback. pause and
 * stop act only when a player exists, and onDestroy releases it.
 */
package com.garvenor.theflagrantsapp.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.garvenor.theflagrantsapp.R;
import com.garvenor.theflagrantsapp.TheFlagrantsApplication;

public class StreamingRadioPlayer extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	private Button play, pause, stop;
	/**
	 * The player is created lazily by the first play and set back to null only in onDestroy, after
	 * release.
	 */
	private MediaPlayer mp = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.radio);
		play = (Button) findViewById(R.id.play);
		pause = (Button) findViewById(R.id.pause);
		stop = (Button) findViewById(R.id.stop);

		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				play();

			}
		});

		pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pause();
			}
		});

		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stop();
			}
		});

	}

	private void play() {
		Uri myUri = Uri.parse("http://fr3.ah.fm:9000/");
		MediaMetadataRetriever metaRetriever = null;
		try {
			// Reusing the player needs stop and then reset, which returns it to the idle state
			// where setDataSource is allowed again.
			if (mp == null) {
				mp = new MediaPlayer();
			} else {
				mp.stop();
				mp.reset();
			}

			mp.setDataSource(this, myUri);
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setOnPreparedListener(this);
			mp.setOnBufferingUpdateListener(this);
			mp.setOnErrorListener(this);
			// prepareAsync returns at once and playback begins in onPrepared, so the metadata
			// lookup below runs while the stream is still preparing.
			mp.prepareAsync();
			Log.d(TheFlagrantsApplication.LOG_TAG, "LoadClip Done");

			// A separate retriever reads the tags from the same address. A missing tag comes back
			// as null and is concatenated as the text null.
			metaRetriever = new MediaMetadataRetriever();
			metaRetriever.setDataSource("http://fr3.ah.fm:9000/");
			String out = "";
			// get the song title
			out = out
					+ metaRetriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			out = out + "\n";
			// get the song artist
			out = out
					+ metaRetriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			out = out + "\n";
			// get the song Album
			out = out
					+ metaRetriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
			out = out + "\n";
			// get the song Year
			out = out
					+ metaRetriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
			out = out + "\n";
			// get the Duration
			String duration = metaRetriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			long dur = Integer.parseInt(duration);

			// The duration is in milliseconds. For 185000, minutes are 185000 / 60000 = 3 and
			// seconds are (185000 % 60000) / 1000 = 5, which is logged as Length: [ 3m5s ].
			String seconds = String.valueOf((dur % 60000) / 1000);
			String minutes = String.valueOf(dur / 60000);
			out = out + "Length: [ " + minutes + "m" + seconds + "s ]\n";

			Log.d(TheFlagrantsApplication.LOG_TAG, out);

		} catch (Exception e) {
			Log.e(TheFlagrantsApplication.LOG_TAG, "error en media player", e);
		} finally {
			// El retriever se libera aunque falle, como con un stream en directo sin duracion
			try {
				metaRetriever.release();
			} catch (Exception e) {}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		Log.d(TheFlagrantsApplication.LOG_TAG, "Stream is prepared");
		mediaPlayer.start();
	}

	private void pause() {
		if (mp != null) {
			mp.pause();
		}
	}

	private void stop() {
		if (mp != null) {
			mp.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.stop();
		// Al cerrar la pantalla el reproductor ya no se reutiliza: se libera
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Stopping on completion leaves mp in the stopped state, which play later resets.
		this.stop();
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not also report a completion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		StringBuilder sb = new StringBuilder();
		sb.append("Media Player Error: ");
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			sb.append("Not Valid for Progressive Playback");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			sb.append("Server Died");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			sb.append("Unknown");
			break;
		default:
			sb.append(" Non standard (");
			sb.append(what);
			sb.append(")");
		}
		// The numeric code and then the extra value follow the text label.
		sb.append(" (" + what + ") ");
		sb.append(extra);
		Log.e(TheFlagrantsApplication.LOG_TAG, sb.toString());
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.d(TheFlagrantsApplication.LOG_TAG, "PlayerService onBufferingUpdate : "
				+ percent + "%");

	}

}
