/*
 * Drives the index, Automatico and Preguntas activities through Robolectric the way a player
 * would. It clicks views, moves the main looper clock forward, and then reads the dialogs shown
 * and the activities started. Time only advances through esperar, because the choreographer is
 * paused before each test. The timed 5 s spin therefore ends at an exact point that the tests can
 * check on either side. The helpers jugar and girarTelefono build full rounds and screen rotations
 * out of those clicks, waits and lifecycle steps.
 */
package es.miberex.bottlechallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * @class BottleChallengeTest
 * @description Lo que hace el juego, tal y como lo hace un jugador.
 */
@RunWith(RobolectricTestRunner.class)
public class BottleChallengeTest {

    /**
     * @description Los fotogramas de la animación no adelantan el reloj: solo lo hace esperar
     */
    @Before
    public void pararReloj() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Moves the paused main looper clock forward and runs every task due by then, so delayed work
     * such as the end of a 5 s spin fires inside this call.
     */
    private static void esperar(long milisegundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisegundos));
    }

    /**
     * Returns null when no dialog has been shown yet, and throws ClassCastException if the latest
     * dialog is not an appcompat AlertDialog.
     */
    private static AlertDialog ultimoDialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The dialog must already be shown so that its appcompat alertTitle view exists; otherwise
     * findViewById returns null and getText throws.
     */
    private static String titulo(AlertDialog dialogo) {
        return ((TextView) dialogo.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Each call consumes one recorded startActivity intent, so a second call after a single launch
     * returns null.
     */
    private static String abierta(Activity actividad) {
        Intent intent = shadowOf(actividad).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * @description Gira la botella de Preguntas, deja pasar los 5 s y elige una opción de "¿Que prefieres?"
     * @return el texto que muestra pregunta_random
     */
    private static String jugar(Preguntas preguntas, int opcion) {
        preguntas.botella_preguntas.performClick();
        esperar(5000);
        // Positions match the dialog list checked in the tests: 0 is "Pregunta", which draws from
        // R.array.preguntas, and 1 is "Prueba", which draws from R.array.pruebas.
        ultimoDialogo().getListView().performItemClick(null, opcion, 0);
        return preguntas.pregunta_random.getText().toString();
    }

    /**
     * @description Gira el telefono: la actividad se destruye y se crea otra con su estado
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> girarTelefono(ActivityController<T> controlador) {
        Bundle estado = new Bundle();
        // The order pause, stop, save, destroy follows the lifecycle of a configuration change,
        // and the state is captured before destroy so it can be handed on.
        controlador.pause().stop().saveInstanceState(estado).destroy();
        // The cast is unchecked because getClass is typed as Class of some Activity subtype;
        // setup(estado) creates, starts, restores that bundle and resumes a new instance.
        return Robolectric.buildActivity((Class<T>) controlador.get().getClass()).setup(estado);
    }

    private static void comprobarBotellaParada(Automatico automatico) {
        assertNull(automatico.botella.getAnimation());
        assertFalse(automatico.girando);
        float grados = automatico.botella.getRotation();
        // A stopped bottle is expected to rest at an angle between 1 and 360 degrees inclusive, so
        // 0 fails this check.
        assertTrue(grados >= 1 && grados <= 360);
    }

    @Test
    public void arrancaEnIndexYConPreguntasAbrePreguntas() throws Exception {
        // The launcher intent comes from the manifest, which proves that index is the entry
        // activity rather than just constructing it directly.
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("es.miberex.bottlechallenge");
        Activity inicio = Robolectric.buildActivity(
                Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador)
                .setup().get();
        assertTrue(inicio instanceof index);
        assertEquals("Sin preguntas", ((TextView) inicio.findViewById(R.id.btn_sin_sugerencia)).getText());
        assertNotNull(inicio.findViewById(R.id.myAdView));

        TextView con = inicio.findViewById(R.id.btn_con_sugerencia);
        assertEquals("Con preguntas", con.getText());
        con.performClick();
        assertEquals(Preguntas.class.getName(), abierta(inicio));
        // A fresh Preguntas is built here because Robolectric records the started intent but does
        // not launch it.
        assertTrue(Robolectric.buildActivity(Preguntas.class).setup().get().botella_preguntas.isShown());
    }

    @Test
    public void sinPreguntasPideConfirmacion() {
        index inicio = Robolectric.buildActivity(index.class).setup().get();

        inicio.sin_preguntas.performClick();
        AlertDialog dialogo = ultimoDialogo();
        assertEquals("¿Está Seguro?", titulo(dialogo));
        assertEquals("¡NO!", dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The 100 ms wait lets the dialog dismissal posted to the looper run before isShowing is
        // checked.
        esperar(100);
        assertFalse(dialogo.isShowing());
        assertNull(abierta(inicio));

        inicio.sin_preguntas.performClick();
        dialogo = ultimoDialogo();
        assertEquals("¡Que si, hombre!", dialogo.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(100);
        assertEquals(Automatico.class.getName(), abierta(inicio));
    }

    @Test
    public void automaticoGiraCincoSegundosYSePara() {
        Automatico automatico = Robolectric.buildActivity(Automatico.class).setup().get();

        // The second pass checks that a click after a finished spin starts a new one.
        for (int giro = 0; giro < 2; giro++) {
            automatico.botella.performClick();
            assertNotNull(automatico.botella.getAnimation());
            // At 4900 ms the spin is still running; the next 100 ms reaches exactly 5000 and must
            // stop it.
            esperar(4900);
            assertTrue(automatico.girando);
            esperar(100);
            comprobarBotellaParada(automatico);
        }
    }

    @Test
    public void preguntasOfreceElTipoYMuestraUnReto() {
        Preguntas preguntas = Robolectric.buildActivity(Preguntas.class).setup().get();

        preguntas.botella_preguntas.performClick();
        esperar(4900);
        // No dialog exists before the 5 s mark, so the choice is offered only after the spin ends.
        assertNull(ShadowDialog.getLatestDialog());
        esperar(100);
        AlertDialog dialogo = ultimoDialogo();
        assertEquals("¿Que prefieres?", titulo(dialogo));
        assertEquals(2, dialogo.getListView().getCount());
        assertEquals("Pregunta", dialogo.getListView().getItemAtPosition(0));
        assertEquals("Prueba", dialogo.getListView().getItemAtPosition(1));
        dialogo.getListView().performItemClick(null, 0, 0);
        assertFalse(dialogo.isShowing());
        assertTrue(Arrays.asList(preguntas.res.getStringArray(R.array.preguntas))
                .contains(preguntas.pregunta_random.getText().toString()));

        assertTrue(Arrays.asList(preguntas.res.getStringArray(R.array.pruebas)).contains(jugar(preguntas, 1)));
    }

    @Test
    public void preguntasNoRepiteElMismoRetoSeguido() {
        Preguntas preguntas = Robolectric.buildActivity(Preguntas.class).setup().get();

        for (int opcion = 0; opcion < 2; opcion++) {
            String anterior = jugar(preguntas, opcion);
            // Forty rounds per option compare each result only with the one just before it, so a
            // challenge may come back later but never twice in a row.
            for (int i = 0; i < 40; i++) {
                String actual = jugar(preguntas, opcion);
                assertNotEquals(anterior, actual);
                anterior = actual;
            }
        }
    }

    @Test
    public void girarElTelefonoEnAutomaticoGuardaLaBotellaYElGiro() {
        ActivityController<Automatico> controlador = Robolectric.buildActivity(Automatico.class).setup();
        controlador.get().botella.performClick();
        esperar(5000);
        // This is the angle where the first spin stopped; it is read before the second click, so
        // the recreated activity must restore this starting angle.
        float grados = controlador.get().botella.getRotation();
        controlador.get().botella.performClick();

        Automatico automatico = girarTelefono(controlador).get();
        assertEquals(grados, automatico.botella.getRotation(), 0);
        assertTrue(automatico.girando);
        assertNotNull(automatico.botella.getAnimation());
        esperar(5000);
        comprobarBotellaParada(automatico);
    }

    @Test
    public void girarElTelefonoEnPreguntasGuardaElRetoYElGiro() {
        ActivityController<Preguntas> controlador = Robolectric.buildActivity(Preguntas.class).setup();
        String reto = jugar(controlador.get(), 0);
        float grados = controlador.get().botella_preguntas.getRotation();
        controlador.get().botella_preguntas.performClick();

        // The dialog count before rotation is the baseline; exactly one more may appear once the
        // restored spin finishes.
        int dialogos = ShadowDialog.getShownDialogs().size();

        Preguntas preguntas = girarTelefono(controlador).get();
        assertEquals(grados, preguntas.botella_preguntas.getRotation(), 0);
        assertEquals(reto, preguntas.pregunta_random.getText().toString());
        // The spin started before rotation continues in the new activity instead of being dropped.
        assertTrue(preguntas.girando);
        esperar(5000);
        assertFalse(preguntas.girando);
        assertEquals("¿Que prefieres?", titulo(ultimoDialogo()));
        // La actividad destruida ya no muestra su propio "¿Que prefieres?"
        assertEquals(dialogos + 1, ShadowDialog.getShownDialogs().size());
    }
}
