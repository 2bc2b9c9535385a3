/*
 * Covers the main rooms list and the screens reached from it. The tests check listing and
 * colouring rooms, how the parser turns server answers into dialogs, search, the drawer, the
 * three-step room creation, and joining a room with its password. Data is put on the server
 * through api calls before a screen opens. Each next screen is taken with next() after the click
 * that starts it. Refusals are checked by their exact toast or dialog text and by the screen
 * staying open with nothing started.
 */
package com.miritix.aplus;

import static com.miritix.aplus.Steps.api;
import static com.miritix.aplus.Steps.cards;
import static com.miritix.aplus.Steps.clickMenu;
import static com.miritix.aplus.Steps.clickOk;
import static com.miritix.aplus.Steps.colour;
import static com.miritix.aplus.Steps.dialogMessage;
import static com.miritix.aplus.Steps.next;
import static com.miritix.aplus.Steps.row;
import static com.miritix.aplus.Steps.scan;
import static com.miritix.aplus.Steps.searchView;
import static com.miritix.aplus.Steps.tap;
import static com.miritix.aplus.Steps.text;
import static com.miritix.aplus.Steps.type;
import static com.miritix.aplus.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.facebook.login.widget.ProfilePictureView;
import com.miritix.aplus.activity.ActivityCreateRoom_1Nome;
import com.miritix.aplus.activity.ActivityCreateRoom_2Descricao;
import com.miritix.aplus.activity.ActivityCreateRoom_4Senha;
import com.miritix.aplus.activity.ActivityInfosSala_1;
import com.miritix.aplus.activity.ActivityPrincipal;
import com.miritix.aplus.activity.ActivitySalasQueCriei;
import com.miritix.aplus.activity.ActivitySalasQueParticipo;
import com.miritix.aplus.control.App;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J4 to J8: all rooms, search, menu drawer, create a room, join a room. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    @Test
    public void listsEveryRoomClosedOnesInTheirColourAndRefreshesOnResume() {
        // This room is created and at once removed by name, which leaves it listed but closed,
        // while the ten rooms below stay open.
        api("/createRoom?nome=J4+fechada&semestre=2%C2%BA&descricao=Noite&owner_id=9&password=abcd");
        api("/removeRoomByName?nome_sala=J4+fechada");
        for (int i = 0; i < 10; i++) {
            api("/createRoom?nome=J4+aberta" + i + "&semestre=1%C2%BA&descricao=Manha&owner_id=9&password=abcd");
        }
        ActivityController<ActivityPrincipal> controller = Steps.signIn("4001", "Caio");
        int dead = controller.get().getResources().getColor(R.color.dead_room);
        int[] seen = {0};
        // The callback returns false for every card, and seen counts the closed room plus the ten
        // open ones, 11 in all.
        scan(cards(controller.get()), card -> {
            if (text(card, R.id.card_name).equals("J4 fechada")) {
                assertEquals(dead, colour(card));
                seen[0]++;
            } else if (text(card, R.id.card_name).startsWith("J4 aberta")) {
                // The card text is the semester and the description, on two lines.
                assertEquals("1º\nManha", text(card, R.id.card_text));
                assertNotEquals(dead, colour(card));
                seen[0]++;
            }
            return false;
        });
        assertEquals(11, seen[0]);

        api("/createRoom?nome=J4+nova&semestre=1%C2%BA&descricao=Tarde&owner_id=9&password=abcd");
        // A room created after the list loaded must appear once the screen resumes.
        controller.pause().resume();
        waitFor(() -> row(cards(controller.get()), R.id.card_name, "J4 nova") != null);
    }

    @Test
    public void serverCodesShowTheirDialogs() {
        App app = (App) RuntimeEnvironment.getApplication();
        // inicializar is called directly because this test opens the rooms screen without signing
        // in.
        app.inicializar();
        ActivityPrincipal rooms = Robolectric.buildActivity(ActivityPrincipal.class).setup().get();
        boolean[] retried = {false};
        // Each pair is a server answer and the dialog it must raise: null means no answer at all,
        // and both error pages become "Server offline".
        String[][] cases = {{null, "Problema ao conectar"}, {"<h1>503 Service Unavailable</h1>", "Server offline"},
                {"<h1>502 Bad Gateway</h1>", "Server offline"}, {"1", "Erro no servidor"}, {"2", "Não existem salas"}};
        for (String[] c : cases) {
            assertNull(rooms.preencherCards(null, c[0], null, (dialog, which) -> retried[0] = true, false));
            assertEquals(c[1], dialogMessage());
        }
        // The fourth argument given above is the dialog's click listener, and this single OK click
        // must have reached it, setting retried.
        clickOk();
        assertTrue(retried[0]);
        // with an activity, "no rooms" closes it
        assertNull(rooms.preencherCards(rooms, "2", null, null, false));
        clickOk();
        assertTrue(rooms.isFinishing());
        // a room without all its fields gives no cards
        assertNull(rooms.preencherCards(null, "[{\"nome\":\"x\"}]", null, null, false));
        // 503 and 502 inside a room list are data, not an error page
        assertEquals("Sala 503", rooms.preencherCards(null, "[{\"_id\":\"a502\",\"nome\":\"Sala 503\",\"semestre\":\"1\","
                + "\"descricao\":\"d\",\"owner_id\":\"9\",\"isClose\":false}]", null, null, false).get(0).getCardName());
    }

    @Test
    public void searchKeepsTheExactNameAndClosingRestoresAllFromTheCache() {
        api("/createRoom?nome=J5+alfa&semestre=1&descricao=d&owner_id=9&password=abcd");
        api("/createRoom?nome=J5+alfa+2&semestre=1&descricao=d&owner_id=9&password=abcd");
        ActivityPrincipal rooms = Steps.signIn("5001", "Davi").get();
        RecyclerView list = cards(rooms);
        // all is the full count before searching, compared again after the search closes.
        int all = list.getAdapter().getItemCount();
        SearchView search = searchView(rooms);
        search.setIconified(false);
        search.setQuery("J5 alfa", true);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("J5 alfa", text(list.getChildAt(0), R.id.card_name));
        // The app's own room list, read through getSalas, must also hold the exact match first,
        // not the room whose name only starts with it.
        assertEquals("J5 alfa", rooms.getApp().getSalas().get(0).getNome());

        search.setQuery("", false);
        search.setIconified(true);
        // No wait is needed here, because closing must restore the full count immediately from
        // what was already loaded.
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void drawerShowsTheNameAndOpensMyRooms() {
        ActivityPrincipal rooms = Steps.signIn("6001", "Dora").get();
        RecyclerView drawer = (RecyclerView) rooms.findViewById(R.id.RecyclerView);
        // The drawer holds the header and two menu rows, three children in all.
        waitFor(() -> drawer.getChildCount() == 3);
        assertEquals("Dora", text(drawer.getChildAt(0), R.id.name));
        tap(drawer, 1);
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // screen opened by the second tap.
        assertEquals(ActivitySalasQueCriei.class.getName(), shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());
        tap(drawer, 2);
        assertEquals(ActivitySalasQueParticipo.class.getName(), shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createsARoomAndListsItOnReturn() {
        ActivityController<ActivityPrincipal> controller = Steps.signIn("7001", "Eva");
        ActivityPrincipal rooms = controller.get();
        clickMenu(rooms, R.id.action_nova_sala);
        // The rooms screen is paused while the creation screens run and resumed at the end, which
        // makes it list the new room.
        controller.pause();
        ActivityCreateRoom_1Nome nome = next(rooms, ActivityCreateRoom_1Nome.class).get();
        type(nome, R.id.editNomeSala, "J7 sala");
        clickMenu(nome, R.id.action_next_info_room);
        ActivityCreateRoom_2Descricao descricao = next(nome, ActivityCreateRoom_2Descricao.class).get();
        type(descricao, R.id.editDescricaoSala, "Turma B");
        clickMenu(descricao, R.id.action_next_info_room);
        ActivityCreateRoom_4Senha senha = next(descricao, ActivityCreateRoom_4Senha.class).get();
        type(senha, R.id.editPassword, "abcd");
        type(senha, R.id.editConfirmPassword, "abcd");
        clickMenu(senha, R.id.action_next_info_room);
        // The wait ends when the password screen finishes, which the test takes as the creation
        // having gone through.
        waitFor(senha::isFinishing);

        controller.resume();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so any month before July gives "1" and July onwards gives
        // "2", followed by "º sem. de " and the current year.
        String semestre = (today.get(Calendar.MONTH) < Calendar.JULY ? "1" : "2") + "º sem. de " + today.get(Calendar.YEAR);
        waitFor(() -> row(cards(rooms), R.id.card_name, "J7 sala") != null);
        View card = row(cards(rooms), R.id.card_name, "J7 sala");
        assertEquals(semestre + "\nTurma B", text(card, R.id.card_text));
        // The card's picture shows the owner's profile, here the id of the signed-in creator.
        assertEquals("7001", ((ProfilePictureView) card.findViewById(R.id.card_image)).getProfileId());
    }

    /**
     * Shared check for a refused step: the toast text must match, and the screen must neither
     * start another nor finish.
     */
    private static void refused(Activity act, String toast) {
        clickMenu(act, R.id.action_next_info_room);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
    }

    @Test
    public void createRoomRefusesEmptyFieldsBadPasswordsAndATakenName() {
        api("/createRoom?nome=J7+ocupada&semestre=1&descricao=d&owner_id=9&password=abcd");
        ((App) RuntimeEnvironment.getApplication()).inicializar();
        ActivityCreateRoom_1Nome nome = Robolectric.buildActivity(ActivityCreateRoom_1Nome.class).setup().get();
        refused(nome, "Entre com o nome da sala");
        type(nome, R.id.editNomeSala, "J7 ocupada");
        // A taken name passes this step; the clash shows only at the end, as a server dialog.
        clickMenu(nome, R.id.action_next_info_room);
        ActivityCreateRoom_2Descricao descricao = next(nome, ActivityCreateRoom_2Descricao.class).get();
        refused(descricao, "Entre com a descrição da sala");
        type(descricao, R.id.editDescricaoSala, "d");
        clickMenu(descricao, R.id.action_next_info_room);
        ActivityCreateRoom_4Senha senha = next(descricao, ActivityCreateRoom_4Senha.class).get();
        refused(senha, "Entre com a senha");
        type(senha, R.id.editPassword, "abcd");
        refused(senha, "Entre com a confirmação da senha");
        type(senha, R.id.editConfirmPassword, "abce");
        refused(senha, "Senha e confirmação diferentes");
        // The pair differ only by a trailing space, yet the expected toast is the one about
        // length.
        type(senha, R.id.editPassword, "abc");
        type(senha, R.id.editConfirmPassword, "abc ");
        refused(senha, "Senha muito pequena");

        type(senha, R.id.editPassword, "abcd");
        type(senha, R.id.editConfirmPassword, "abcd");
        clickMenu(senha, R.id.action_next_info_room);
        // A taken name is refused by the server after the request, so the test waits for the
        // dialog.
        waitFor(() -> dialogMessage() != null);
        assertEquals("Já existe uma sala com esse nome", dialogMessage());
    }

    /** A room of another teacher, password "segredo", tapped in the list after signing in. */
    private static ActivityInfosSala_1 openRoom(String room, String id, String name) {
        // Spaces in the room name become "+" for the URL, and the room belongs to owner 8001, so
        // the person who signs in is not its owner.
        api("/createRoom?nome=" + room.replace(' ', '+') + "&semestre=2%C2%BA&descricao=Redes&owner_id=8001&password=segredo");
        ActivityPrincipal rooms = Steps.signIn(id, name).get();
        row(cards(rooms), R.id.card_name, room).performClick();
        return next(rooms, ActivityInfosSala_1.class).get();
    }

    @Test
    public void tappingARoomShowsItAndTheRightPasswordJoins() {
        ActivityInfosSala_1 info = openRoom("J8", "8002", "Fabio");
        View screen = info.findViewById(android.R.id.content);
        assertEquals("J8", text(screen, R.id.textSalaName));
        // The screen shows the semester text and the description exactly as they were sent.
        assertEquals("2º", text(screen, R.id.textSalaSemestre));
        assertEquals("Redes", text(screen, R.id.textSalaDescricao));
        assertEquals("8001", ((ProfilePictureView) info.findViewById(R.id.room_image)).getProfileId());

        type(info, R.id.roompassword, "segredo");
        clickMenu(info, R.id.action_signsala);
        waitFor(info::isFinishing);
        // Joining must have put id 8002 among the room's students on the server.
        assertTrue(api("/getAllStudentsAtRoom?nome_sala=J8").contains("\"facebook_id\":\"8002\""));
    }

    @Test
    public void aCardTappedAfterComingBackFromMyRoomsOpensThatRoom() {
        api("/createRoom?nome=J8+volta&semestre=1&descricao=d&owner_id=8101&password=abcd");
        ActivityController<ActivityPrincipal> controller = Steps.signIn("8101", "Rui");
        // The card view is kept from before leaving and clicked after coming back, so its click
        // must still open a room screen.
        View card = row(cards(controller.get()), R.id.card_name, "J8 volta");
        tap((RecyclerView) controller.get().findViewById(R.id.RecyclerView), 1);
        controller.pause();
        ActivitySalasQueCriei mine = next(controller.get(), ActivitySalasQueCriei.class).get();
        cards(mine);
        mine.finish();
        controller.resume();
        card.performClick();
        assertEquals(ActivityInfosSala_1.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joiningRefusesAShortPasswordAndShowsTheServersError() {
        ActivityInfosSala_1 info = openRoom("J8 b", "8003", "Gil");
        // Four characters, two of them trailing spaces, must be refused at once with a toast while
        // the screen stays open.
        type(info, R.id.roompassword, "ab  ");
        clickMenu(info, R.id.action_signsala);
        assertEquals("Senha inválida", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());

        type(info, R.id.roompassword, "errada");
        // A long enough wrong password reaches the server, and its refusal shows as a dialog.
        clickMenu(info, R.id.action_signsala);
        waitFor(() -> dialogMessage() != null);
        assertEquals("Senha incorreta", dialogMessage());
    }
}
