/*
 * Exercises the screens for rooms the signed-in person owns or has joined. Data is set up directly
 * on the server with api calls, and each screen is then reached through the side menu. room()
 * creates rooms and students, drawer() signs in and opens a menu row, search() checks the toolbar
 * search against the list, and names() reads one text view per shown row. serverCodes feeds a
 * parser each non-list answer the server can give and checks the dialog it raises. Room names use
 * "+" in URLs, so "J9+a" shows as "J9 a".
 */
package com.miritix.aplus;

import static com.miritix.aplus.Steps.api;
import static com.miritix.aplus.Steps.cards;
import static com.miritix.aplus.Steps.clickOk;
import static com.miritix.aplus.Steps.colour;
import static com.miritix.aplus.Steps.dialogMessage;
import static com.miritix.aplus.Steps.next;
import static com.miritix.aplus.Steps.row;
import static com.miritix.aplus.Steps.searchView;
import static com.miritix.aplus.Steps.tap;
import static com.miritix.aplus.Steps.text;
import static com.miritix.aplus.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.miritix.aplus.activity.ActivityInfosSala_2SalasQueCriei;
import com.miritix.aplus.activity.ActivityInfosSala_3SalasQueParticipo;
import com.miritix.aplus.activity.ActivityPrincipal;
import com.miritix.aplus.activity.ActivitySalasQueCriei;
import com.miritix.aplus.activity.ActivitySalasQueParticipo;
import com.miritix.aplus.model.AlunoAdater;
import com.miritix.aplus.model.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J9 to J13: rooms I created, students and points, closing a room, rooms I take part in, ranking. */
@RunWith(RobolectricTestRunner.class)
public class MyRoomsTest {

    /** A room of the owner, with each student (id, name) registered and joined. */
    private static void room(String nome, String owner, String... students) {
        // Every room gets the same password, so that the join call below can supply it.
        api("/createRoom?nome=" + nome + "&semestre=1&descricao=d&owner_id=" + owner + "&password=abcd");
        // students holds id and name pairs read two at a time, so an odd count throws on the
        // missing name; each student is registered before being joined to the room.
        for (int i = 0; i < students.length; i += 2) {
            api("/insertStudent?nome=" + students[i + 1] + "&facebook_id=" + students[i] + "&array_sala=0&nota=0");
            api("/insertStudentAtRoom?facebook_id=" + students[i] + "&nome_sala=" + nome + "&password=abcd");
        }
    }

    /** Signs in and opens the drawer's row: 1 the rooms I created, 2 the rooms I take part in. */
    private static <T extends Activity> ActivityController<T> drawer(String id, String name, int position, Class<T> screen) {
        ActivityPrincipal rooms = Steps.signIn(id, name).get();
        // Row 0 of the drawer list is the header, so positions 1 and 2 are its first two menu
        // rows.
        tap((RecyclerView) rooms.findViewById(R.id.RecyclerView), position);
        return next(rooms, screen);
    }

    private static List<String> names(RecyclerView list, int textId) {
        List<String> names = new ArrayList<>();
        // Only rows currently laid out as children are read, so a list taller than the screen
        // yields just its visible part.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), textId));
        }
        return names;
    }

    private static String title(Activity act) {
        return ((Toolbar) act.findViewById(R.id.tool_bar)).getTitle().toString();
    }

    /** Submits the search, checks the one row it keeps, then closes the search and checks all come back. */
    private static void search(Activity act, int textId, String query, List<String> all) {
        RecyclerView list = cards(act);
        SearchView search = searchView(act);
        search.setIconified(false);
        // Submitting with true fires the search's submit handling, and the wait is for the adapter
        // to hold exactly one item.
        search.setQuery(query, true);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(query, text(list.getChildAt(0), textId));
        // Clearing the query without submitting and then collapsing the view is what must bring
        // every row back, in the original order.
        search.setQuery("", false);
        search.setIconified(true);
        waitFor(() -> true);
        assertEquals(all, names(list, textId));
    }

    @Test
    public void roomsICreatedListsMineSearchesAndOpensTheStudents() {
        room("J9+a", "9001");
        room("J9+b", "9001");
        room("J9+outra", "9002");
        ActivitySalasQueCriei mine = drawer("9001", "Joao", 1, ActivitySalasQueCriei.class).get();
        // Only the two rooms owned by 9001 may appear; the third room belongs to another owner.
        waitFor(() -> cards(mine).getChildCount() == 2);
        assertEquals(List.of("J9 a", "J9 b"), names(cards(mine), R.id.card_name));
        search(mine, R.id.card_name, "J9 b", List.of("J9 a", "J9 b"));

        row(cards(mine), R.id.card_name, "J9 b").performClick();
        // The detail screen's toolbar title is the room name, which shows which card opened it.
        assertEquals("J9 b", title(next(mine, ActivityInfosSala_2SalasQueCriei.class).get()));
    }

    /**
     * Opens one room's student list by tapping its card in the owner's list.
     */
    private static ActivityInfosSala_2SalasQueCriei students(ActivityController<ActivitySalasQueCriei> mine, String room) {
        row(cards(mine.get()), R.id.card_name, room).performClick();
        return next(mine.get(), ActivityInfosSala_2SalasQueCriei.class).get();
    }

    @Test
    public void pointsChangeOnTheServerAndTheListAndSearchByName() {
        room("J10", "10001", "10002", "Hugo", "10003", "Iris");
        ActivityInfosSala_2SalasQueCriei sala = students(drawer("10001", "Lia", 1, ActivitySalasQueCriei.class), "J10");
        RecyclerView list = cards(sala);
        assertEquals(List.of("Hugo", "Iris"), names(list, R.id.aluno_name));
        assertEquals(List.of("Pontos: 0", "Pontos: 0"), names(list, R.id.aluno_text));

        row(list, R.id.aluno_name, "Hugo").findViewById(R.id.buttonAddPoint).performClick();
        // A point change shows only after the server answers, so the test polls the row texts: the
        // first student gains one and the second is untouched.
        waitFor(() -> names(list, R.id.aluno_text).equals(List.of("Pontos: 1", "Pontos: 0")));
        row(list, R.id.aluno_name, "Iris").findViewById(R.id.buttonRemovePoint).performClick();
        waitFor(() -> names(list, R.id.aluno_text).equals(List.of("Pontos: 1", "Pontos: -1")));
        // Id 10003 must now have -1 on the server, which proves the minus button wrote there and
        // not only to the list.
        assertTrue(api("/getRank?nome_sala=J10").contains("\"facebook_id\":\"10003\",\"nota\":-1"));

        search(sala, R.id.aluno_name, "Iris", List.of("Hugo", "Iris"));

        // after a row above is removed, a button still gives the point to its own student
        View iris = row(list, R.id.aluno_name, "Iris");
        ((AlunoAdater) list.getAdapter()).removeItem(0);
        // The row view was captured before the row above it was removed, so its button must still
        // act on id 10003, raising it from -1 back to 0.
        iris.findViewById(R.id.buttonAddPoint).performClick();
        waitFor(() -> api("/getRank?nome_sala=J10").contains("\"facebook_id\":\"10003\",\"nota\":0"));
    }

    @Test
    public void closingARoomLocksItsPointsHidesTheButtonAndGreysItsCard() {
        room("J11", "11001", "11002", "Mia");
        ActivityController<ActivitySalasQueCriei> mine = drawer("11001", "Nina", 1, ActivitySalasQueCriei.class);
        ActivityInfosSala_2SalasQueCriei sala = students(mine, "J11");
        cards(sala);
        View close = sala.findViewById(R.id.button_close_room);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The room screen finishes after the close click, and the owner record on the server must
        // then report the room as closed.
        waitFor(sala::isFinishing);
        assertTrue(api("/getOwner?facebook_id=11001").contains("\"isClose\":true"));

        // Pausing and resuming the owner list makes it load again, and that reload is where the
        // closed room's card takes the dead-room colour.
        mine.pause().resume();
        int dead = mine.get().getResources().getColor(R.color.dead_room);
        waitFor(() -> colour(row(cards(mine.get()), R.id.card_name, "J11")) == dead);
        sala = students(mine, "J11");
        View aluno = row(cards(sala), R.id.aluno_name, "Mia");
        // Both point buttons must be non-clickable, and performClick must report that no listener
        // handled the click.
        for (int button : new int[] {R.id.buttonAddPoint, R.id.buttonRemovePoint}) {
            assertFalse(aluno.findViewById(button).isClickable());
            assertFalse(aluno.findViewById(button).performClick());
        }
        // When reopened for a closed room, the screen hides its close button.
        assertEquals(View.GONE, sala.findViewById(R.id.button_close_room).getVisibility());
    }

    /** No answer, a page with "503 Service Unavailable", "1" a server error, "2" no rooms, whose OK closes the screen. */
    private static void serverCodes(Activity screen, BiFunction<Activity, String, List<Card>> parser) {
        // Only the "2" answer is given the screen, because its dialog's OK is what must close it;
        // the other three pass null.
        assertNull(parser.apply(null, null));
        assertEquals("Problema ao conectar", dialogMessage());
        assertNull(parser.apply(null, "<h1>503 Service Unavailable</h1>"));
        // This parser shows an error page word for word, unlike the all-rooms parser checked in
        // RoomsTest, which turns it into "Server offline".
        assertEquals("<h1>503 Service Unavailable</h1>", dialogMessage());
        assertNull(parser.apply(null, "1"));
        assertEquals("Erro no servidor", dialogMessage());
        assertNull(parser.apply(screen, "2"));
        assertEquals("Não existem salas", dialogMessage());
        clickOk();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void studentsParserReadsTheClosingFlagAndTheServerCodes() {
        room("J10+codes", "10501");
        ActivityInfosSala_2SalasQueCriei sala = students(drawer("10501", "Olga", 1, ActivitySalasQueCriei.class), "J10 codes");
        Steps.settle();
        assertNull(dialogMessage()); // a room with no students
        // The closing flag arrives as the last array element after the students and reaches the
        // card as the text "true" or "false"; a trailing newline in the answer is accepted.
        List<Card> cards = sala.preencherAluno(null,
                "[{\"nome\":\"Ana\",\"facebook_id\":\"7\",\"nota\":3},{\"isClose\":true}]\n", null, null);
        assertEquals("Ana", cards.get(0).getCardName());
        assertEquals("Pontos: 3", cards.get(0).getCardTexts());
        assertEquals("true", cards.get(0).isClosed());
        assertEquals("false", sala.preencherAluno(null,
                "[{\"nome\":\"Ana\",\"facebook_id\":\"7\",\"nota\":3},{\"isClose\":false}]", null, null).get(0).isClosed());

        // The lambda drops the unused arguments so that both parsers fit the same helper.
        serverCodes(sala, (act, result) -> sala.preencherAluno(act, result, null, null));
    }

    @Test
    public void roomsITakePartInListsMineSearchesAndOpensTheRanking() {
        room("J12+a", "9", "12001", "Pedro");
        room("J12+b", "9", "12001", "Pedro");
        room("J12+outra", "9", "12002", "Rita");
        ActivitySalasQueParticipo mine = drawer("12001", "Pedro", 2, ActivitySalasQueParticipo.class).get();
        // Only the two rooms that 12001 joined may appear, not the one joined by another student.
        waitFor(() -> cards(mine).getChildCount() == 2);
        assertEquals(List.of("J12 a", "J12 b"), names(cards(mine), R.id.card_name));
        search(mine, R.id.card_name, "J12 a", List.of("J12 a", "J12 b"));

        row(cards(mine), R.id.card_name, "J12 b").performClick();
        assertEquals("J12 b", title(next(mine, ActivityInfosSala_3SalasQueParticipo.class).get()));

        // App's own call for the rooms I am in answers the same rooms
        String[] inserido = {null};
        // The rooms call answers through a callback, so the result goes into a one-element array
        // that the lambda can write and the wait can poll.
        mine.getApp().getSalasQueEstouInserido(mine, result -> inserido[0] = result);
        waitFor(() -> inserido[0] != null);
        assertTrue(inserido[0].contains("\"nome\":\"J12 a\"") && !inserido[0].contains("J12 outra"));
    }

    @Test
    public void rankingListsTheStudentsMostPointsFirst() {
        // Id 13001 gets two points, 13003 gets five and 13002 none, so the expected order is
        // 13003, 13001, 13002, whatever order the students were added in.
        room("J13", "9", "13001", "Sara", "13002", "Tito", "13003", "Ugo");
        api("/addPointById?facebook_id=13001&nome_sala=J13");
        api("/addPointById?facebook_id=13001&nome_sala=J13");
        for (int i = 0; i < 5; i++) {
            api("/addPointById?facebook_id=13003&nome_sala=J13");
        }
        // The viewer is the student with no points, so the check shows that the ranking lists
        // every student of the room, not only the viewer.
        ActivitySalasQueParticipo mine = drawer("13002", "Tito", 2, ActivitySalasQueParticipo.class).get();
        row(cards(mine), R.id.card_name, "J13").performClick();
        RecyclerView rank = cards(next(mine, ActivityInfosSala_3SalasQueParticipo.class).get());
        // Each rank row's name is prefixed with its place, counted from 1.
        assertEquals(List.of("1 - Ugo", "2 - Sara", "3 - Tito"), names(rank, R.id.card_name));
        assertEquals(List.of("Pontos: 5", "Pontos: 2", "Pontos: 0"), names(rank, R.id.card_text));
    }

    @Test
    public void rankingParserShowsTheServerCodes() {
        room("J13+codes", "9", "13501", "Vera");
        ActivitySalasQueParticipo mine = drawer("13501", "Vera", 2, ActivitySalasQueParticipo.class).get();
        row(cards(mine), R.id.card_name, "J13 codes").performClick();
        ActivityInfosSala_3SalasQueParticipo rank = next(mine, ActivityInfosSala_3SalasQueParticipo.class).get();
        cards(rank);
        serverCodes(rank, (act, result) -> rank.preencherAluno(act, result, null, null));
    }
}
