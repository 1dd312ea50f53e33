/*
 * Simulates the periodic new-post check. comprobarNuevasEntradas fires the alarm scheduled at
 * start, runs the service that alarm starts and waits for it to release its wake lock. It then
 * returns every posted notification. One notice appears for the new post, and a second run with
 * nothing new posts none, so the service keeps track of what it already announced.
 */
package com.garvenor.theflagrantsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garvenor.theflagrantsapp.services.NewPostService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

public class NewPostTest extends SiteTestBase {

	/** Salta la alarma de nuevas entradas y el servicio comprueba el blog. */
	static List<Notification> comprobarNuevasEntradas() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarmas = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// This relies on arrancar having scheduled the alarm. Sending its PendingIntent starts the
		// chain.
		shadowOf(alarmas).peekNextScheduledAlarm().operation.send();
		// Idling the main looper processes what the alarm sent, so a service start is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent servicio = shadowOf(app).getNextStartedService();
		// The recorded intent is given to a real NewPostService, started with flags 0 and start id
		// 1.
		Robolectric.buildService(NewPostService.class, servicio).create().startCommand(0, 1);
		// el servicio trabaja en su propio hilo y suelta el wake lock de la alarma al acabar
		for (int i = 0; i < 200 && ShadowPowerManager.getLatestWakeLock().isHeld(); i++) {
			Thread.sleep(50);
		}
		NotificationManager notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(notificaciones).getAllNotifications();
	}

	@Test
	public void avisaDeUnaEntradaNuevaUnaSolaVez() throws Exception {
		// The check interval is stored as the string "30" before arrancar, so the alarm is
		// scheduled with it.
		preferencias().edit().putString("CHECK_POSTLIST_TIME", "30").commit();
		arrancar();
		List<Notification> avisos = comprobarNuevasEntradas();
		assertEquals(1, avisos.size());
		assertEquals("Los círculos se abren", avisos.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// sin entradas nuevas, la siguiente comprobacion no avisa
		((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		assertEquals(0, comprobarNuevasEntradas().size());
	}
}
