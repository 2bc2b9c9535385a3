/*
 * Acts as the process-wide hub that screens reach through this Application object. inicializar
 * lazily builds the shared static helpers: user settings, the HTTP requester and the two dialogs.
 * Most other methods rely on those helpers being built first, so inicializar must run before them.
 * Push registration goes checkPlayServices, then getRegistrationId, then registerInBackground when
 * the ID is empty, and the ID is persisted together with the app version. Device identity is built
 * in order: getPhoneName and getDeviceUniqueId cache their values in settings, then gerarDeviceId
 * combines them into a hex string. The salas and alunos lists carry data between screens.
 */
package com.miritix.aplus.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.miritix.aplus.model.Aluno;
import com.miritix.aplus.model.ListenerHttpRequisition;
import com.miritix.aplus.model.Sala;
import com.miritix.aplus.model.TCallback;
import com.miritix.aplus.model.TCodes;
import com.miritix.aplus.model.TCustomProgressDialog;
import com.miritix.aplus.model.TErrorDialog;
import com.miritix.aplus.model.THttpReq;
import com.miritix.aplus.model.TUserSettings;
import com.facebook.CallbackManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.conn.util.InetAddressUtils;

public class App extends Application {

    public static CallbackManager callbackManager;
    // Objeto singleton que fornece acesso a instancia de navegacao
    public static App uniqueInstance = null;
    // Usado para fazer chamadas de rede, utiliza singleton
    private static ListenerHttpRequisition http = null;
    /**
     * These helpers are static, so every App reference sees the same instances; they stay null
     * until inicializar runs (getSettings can also create settings).
     */
    private static TUserSettings settings = null;
    private static TCustomProgressDialog dialog = null;
    private static TErrorDialog errorDialog = null;
    ///////////////// PUSH NOTIFICATION \\\\\\\\\\\\\\\\\\\\\\\\\\
    GoogleCloudMessaging gcm;
    String SENDER_ID = "YOUR_GCM_SENDER_ID"; // Id do projeto
    public static final String EXTRA_MESSAGE = "message";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    AtomicInteger msgId = new AtomicInteger();
    /**
     * Written on the background thread by registerInBackground or directly by setRegid;
     * getRegistrationId reads the persisted copy in settings, not this field.
     */
    String regid = null;
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Lowercase hex digits indexed by a nibble value from 0 to 15, used by asHex.
     */
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    /**
     * Shared in-memory lists stay null until set; CardAdater indexes salas by row position, so its
     * order must match the list the adapter shows.
     */
    ArrayList<Sala> salas = null;
    ArrayList<Aluno> alunos;

    /**
     * Static and non-creating: returns null before inicializar, unlike getSettings, which builds
     * the object on demand.
     */
    public static TUserSettings getUserSettings() {

        return settings;
    }

    /**
     * Nothing is built here; the singletons exist only after some caller invokes inicializar.
     */
    @Override
    public void onCreate() {
        super.onCreate();


    }

    // Inicializacao de objetos e metodos chamados sistematicamente

    public int inicializar() {

        // Each helper is created only when null, so repeated calls keep the first instances and
        // uniqueInstance keeps the first App. Returns 0 on success and 1 if a constructor throws;
        // helpers built before the throw stay set, so a later call creates only the missing ones.
        try {

            // Singleton.
            if (uniqueInstance == null) {

                uniqueInstance = this;

            }
// Singleton.
            if (settings == null) {

                settings = new TUserSettings();

            }

// Singleton.
            if (http == null) {

                // Instancia Requisicao HTTP.
                http = new THttpReq();

            }

            // Singleton.
            if (dialog == null) {

                // Instancia do dialogo
                dialog = new TCustomProgressDialog();

            }
// Singleton.
            if (errorDialog == null) {

                // Instancia da mensagem de erro
                errorDialog = new TErrorDialog();
            }

        } catch (Exception ex) {

            ex.printStackTrace();

            // Erro fatal.
            return 1;

        }

        // Sucesso.
        return 0;

    }

    // Cria uma progressbar

    public void launchDialog(Activity act, String titulo, String mensagem) {

        // dialog, errorDialog, settings and http are dereferenced without null checks, so these
        // methods need inicializar to have run first.
        dialog.launchDialog(act, titulo, mensagem);

    }

    // Para a progressbar

    public void stopDialog() {

        dialog.stopDialog();

    }

    // Cria uma notificacao de erro

    public void showErrorDialog(Activity act, String mensagem, String codigo, DialogInterface.OnClickListener okay) {

        errorDialog.showErrorDialog(act, mensagem, codigo, okay);

    }

    // Verifica se usuario esta logado

    public boolean isLogado(Activity act) {

        // Only the presence of a value under LOGADO_SUCESSO counts as logged in; its content is
        // not inspected.
        return settings.getData(act, TCodes.LOGADO_SUCESSO) != null;

    }


    // Metodo para o debug baseado no logcat do android

    public void showToast(String toast) {

        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();

    }

    public String getPushId(Activity act) {

        // Returns the raw stored value, possibly null, without the app-version check that
        // getRegistrationId applies.
        String pushid = settings.getData(act, TCodes.PUSH_ID);

        return pushid;

    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
     * If the error is not recoverable by the user, the activity is finished.
     */
    public boolean checkPlayServices(Activity act) {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A recoverable code leaves the activity open and only returns false, so the caller
            // decides what to show; an unrecoverable code also finishes the activity.
            if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                act.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    public String getRegistrationId(Activity act) {

        String registrationId = settings.getData(act, TCodes.PUSH_ID);

        // Null and empty are both reported as "" so callers only need an isEmpty check.
        if (registrationId == null) {
            return "";
        } else if (registrationId.isEmpty()) {
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = settings.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE, act);
        int currentVersion = getAppVersion(act);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is rethrown unchecked, so callers of
            // getRegistrationId and storeRegistrationId need no try block.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public String getRegid() {

        return regid;

    }

    public void setRegid(String registrationid) {

        regid = registrationid;

    }

    public void registerInBackground(final Activity act) {

        // doInBackground runs on a worker thread because gcm.register is a blocking network call.
        AsyncTask asyncTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {

                String msg = "";

                try {

                    // Created once and reused; setGcm can supply an instance in advance.
                    if (gcm == null) {

                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());

                    }

                    // If register throws IOException, the send and store steps below are skipped
                    // and any previously stored ID is left untouched.
                    regid = gcm.register(SENDER_ID);

                    msg = "Device registered, registration ID=" + regid;

                    // Enviamos o RegistrationId para registros futuros
                    sendRegistrationIdToBackend();
                    // Persistimos o ID de registro
                    storeRegistrationId(regid, act);

                } catch (IOException ex) {

                    msg = "Error :" + ex.getMessage();

                }

                return msg;

            }

        };

        asyncTask.execute();

    }

    public void storeRegistrationId(String regid, Activity act) {

        // The version comes first, so getRegistrationId finds it once the ID is there.
        settings.setInt(PROPERTY_APP_VERSION, getAppVersion(act), act);
        // Stored under PUSH_ID, the key that getPushId and getRegistrationId read.
        settings.setData(act, regid, TCodes.PUSH_ID);

    }

    public void sendRegistrationIdToBackend() {

    }

    // Setters and getters

    public void setGcm(GoogleCloudMessaging instance) {
        gcm = instance;

    }


    // Pega o nome do celular

    public void getPhoneName(Activity act) {

        // Computed only once; after a name is stored, later calls do nothing.
        if (settings.getData(act, TCodes.PHONE_NAME) == null) {

            String phoneName = "";

            String manufacturer = Build.MANUFACTURER;

            String model = Build.MODEL;

            // The match is case-sensitive. Manufacturer "Samsung" with model "Samsung X1" gives
            // "Samsung X1", while "motorola" with "XT1068" gives "Motorola XT1068".
            if (model.startsWith(manufacturer)) {

                phoneName = capitalize(model);

            }

            else {

                phoneName = capitalize(manufacturer) + " " + model;

            }

            settings.setData(act, phoneName, TCodes.PHONE_NAME);

        }

    }

    private String capitalize(String s) {

        // Null or empty input gives ""; otherwise only the first character is uppercased, so "lge"
        // becomes "Lge".
        if (s == null || s.length() == 0) {

            return "";

        }

        char first = s.charAt(0);

        if (Character.isUpperCase(first)) {

            return s;

        } else {

            return Character.toUpperCase(first) + s.substring(1);

        }

    }

    public Context getContext() {

        return getApplicationContext();

    }

    public TUserSettings getSettings() {

        // If instance is null, create a new object.
        if (settings == null) {

            settings = new TUserSettings();

        }

        // Instance.
        return settings;

    }

    public void getDeviceUniqueId(Activity act) {

        // The telephony ID is read once and cached, so later calls keep the first stored value.
        if (settings.getData(act, TCodes.UNIQUE_DEVICE_ID) == null) {

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            String uniqueDeviceId = telephonyManager.getDeviceId();

            settings.setData(act, uniqueDeviceId, TCodes.UNIQUE_DEVICE_ID);

        }

    }

    public void gerarDeviceId(Activity act) {

        // Reads PHONE_NAME and UNIQUE_DEVICE_ID from settings, so getPhoneName and
        // getDeviceUniqueId must run first; otherwise string concatenation embeds the text "null".
        // Once DEVICE_ID is stored, it is never rebuilt.
        if (settings.getData(act, TCodes.DEVICE_ID) == null) {

            String phoneName = settings.getData(act, TCodes.PHONE_NAME);

            String uniqueDeviceId = settings.getData(act, TCodes.UNIQUE_DEVICE_ID);

            // For example, ID "123" and name "Moto G" give "android&123&Moto G", which is then
            // hex-encoded, with "a" becoming "61".
            String deviceId = "android" + "&" + uniqueDeviceId + "&" + phoneName;

            String deviceIdinHex = null;

            try {

                deviceIdinHex = stringToHex(deviceId);

            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();

            }

            settings.setData(act, deviceIdinHex, TCodes.DEVICE_ID);

        }

    }

    /**
     * getBytes() uses the platform default charset, and hexToString decodes with the same default,
     * so a round trip on one device returns the original text.
     */
    public String stringToHex(String utf16) throws UnsupportedEncodingException {

        if (utf16 == null) {

            throw new NullPointerException();

        }

        return asHex(utf16.getBytes());

    }


    public String hexToString(String txtInHex) {
        // Two hex characters make one byte, so the input must have an even length; with an odd
        // length the last substring(i, i + 2) throws, and non-hex characters throw
        // NumberFormatException.
        byte[] txtInByte = new byte[txtInHex.length() / 2];
        int j = 0;
        for (int i = 0; i < txtInHex.length(); i += 2) {
            // Integer.parseInt aceita pares acima de 7f, produzidos por asHex
            txtInByte[j++] = (byte) Integer.parseInt(txtInHex.substring(i, i + 2), 16);
        }
        return new String(txtInByte);
    }

    private String asHex(byte[] buf) {

        char[] chars = new char[2 * buf.length];

        for (int i = 0; i < buf.length; ++i) {

            // Masking before the shift stops negative bytes from sign-extending: byte 0xFF gives
            // "ff", and 0x4A gives "4a".
            chars[2 * i] = HEX_CHARS[(buf[i] & 0xF0) >>> 4];

            chars[2 * i + 1] = HEX_CHARS[buf[i] & 0x0F];

        }

        return new String(chars);

    }

    /**
     * Returns the first non-loopback IPv4 address in enumeration order, or null if there is none
     * or if any exception occurs.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        // IPv6 addresses are skipped, so a device with only IPv6 yields null.
                        if(InetAddressUtils.isIPv4Address(ip)) {
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception ex) {

            return null;
        }
        return null;
    }

    public void setSalas(ArrayList<Sala> listavetor_salas) {

        // Keeps the caller's list reference itself, so later changes to that list are visible
        // through getSalas.
        salas = listavetor_salas;

    }

    public ArrayList<Sala> getSalas() {

        return salas;

    }

    /**
     * Each network call forwards to http unchanged, returns the requester's int status, and
     * delivers the string result later through mListener.onResult.
     */
    public int inserirEstudante(Activity act, TCallback mListener) {

        return http.inserirEstudante(act, mListener);

    }

    public int buscarTodasSalas(Activity act, TCallback mListener) {

        return http.buscarTodasSalas(act, mListener);

    }

    public int criarSala(Activity act, TCallback mListener) {

        return http.criarSala(act, mListener);

    }

    public int inserirEstudanteNaSala(Activity act, TCallback mListener) {

        return http.inserirEstudanteNaSala(act, mListener);

    }

    public int buscarEstudantesNaSala(Activity act, TCallback mListener) {

        return http.buscarEstudantesNaSala(act, mListener);

    }

    public int adicionarPontoParaAluno(Activity act, TCallback mListener) {

        return http.adicionarPontoParaAluno(act, mListener);

    }

    public int removerPontoParaAluno(Activity act, TCallback mListener) {

        return http.removerPontoParaAluno(act, mListener);

    }

    public int getRank(Activity act, TCallback mListener) {

        return http.getRank(act, mListener);

    }

    public int getSalasQueEstouInserido(Activity act, TCallback mListener) {

        return http.getSalasQueEstouInserido(act, mListener);

    }

    public int getSalasQueCriei(Activity act, TCallback mListener) {

        return http.getSalasQueCriei(act, mListener);

    }

    public int buscarSalasQueParticipo(Activity act, TCallback mListener) {

        return http.buscarSalasQueParticipo(act, mListener);

    }

    /**
     * Same list reference as the caller's; stays null until set.
     */
    public void setAlunos(ArrayList<Aluno> alunos) {
        this.alunos = alunos;
    }

    public ArrayList<Aluno> getAlunos() {

        return alunos;

    }

    public int fecharSala(Activity act, TCallback mListener) {

        return http.fecharSala(act, mListener);

    }
}
