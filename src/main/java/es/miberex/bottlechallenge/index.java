package es.miberex.bottlechallenge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Entry screen. One button goes straight to the game with suggested questions, and the other asks
 * for confirmation first.
 */
public class index extends AppCompatActivity implements View.OnClickListener {

    Button con_preguntas;
    Button sin_preguntas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        //Mostramos la publicidad
        AdView mAdView = (AdView) findViewById(R.id.myAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        con_preguntas = (Button) findViewById(R.id.btn_con_sugerencia);
        sin_preguntas = (Button) findViewById(R.id.btn_sin_sugerencia);

        con_preguntas.setOnClickListener(this);
        sin_preguntas.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_con_sugerencia:
                // The mode with suggestions opens without a confirmation step.
                startActivity(new Intent(this,Preguntas.class));
                break;
            case R.id.btn_sin_sugerencia:
                // Automatico is opened only from this dialog's positive button.
                mostrarConfirmacion();
                break;
        }
    }

    /**
     * Metodo para mostrar un dialog de confirmación si el usuario quiere jugar sin preguntas
     * sugeridas.
     */
    private void mostrarConfirmacion() {
        //Instanciamos un AlertDialog
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);

        //Configuramos el titulo
        alerta.setTitle("¿Está Seguro?");
        //Configuramos el mensaje
        alerta.setMessage("Tendréis que haceros las preguntas vosotros mismos... ¿Deseas continuar?");
        //Configuramos el donde se mostrará el texto y que hará al pusarse
        alerta.setPositiveButton("¡Que si, hombre!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // index.this is required because plain this here refers to the click listener.
                startActivity(new Intent(index.this, Automatico.class));
            }
        });
        //Configuramos en donde se mostrará el texto y que hará la clase al pulsarse
        alerta.setNegativeButton("¡NO!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only closes the dialog, so the user stays on this screen.
                dialog.cancel();
            }
        });
        //Por último creamos e iniciamos el AlertDialog
        alerta.create();
        // show() builds the dialog from the builder and displays it.
        alerta.show();
    }
}
