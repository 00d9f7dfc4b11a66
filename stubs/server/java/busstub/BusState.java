/*
 * Stand-in for the bus-booking app's SOAP server: the in-memory state and every operation.
 * Written for this project's tests and runs (the real server cannot be had). Nothing is canned:
 * each answer is computed from the request and this state, which is loaded from the seed file at
 * start and lives in memory for the run only. Layouts follow the app's parsers.
 *
 * Cancellation rule (the only one): every cancelled ticket costs a flat penalty of Rs 50
 * (PENALTY_PER_TICKET), never more than that ticket's fare; the refund is the fare minus that
 * penalty. An agent gets the refund back on the quota; a card refund is only recorded.
 *
 * Seat holds: a seeded hold keeps one seat of a bus, for every journey up to its release date, for
 * the terminal that holds it. That terminal's agent sees it as its own held seat and may book it
 * (which ends the hold); everyone else sees it as blocked and cannot book it.
 *
 * Discount: a bus may have a percentage off the base fare, taken off each seat's fare.
 */
package busstub;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class BusState {

    static final BigDecimal PENALTY_PER_TICKET = new BigDecimal("50.00");
    private static final String[] TITLES = {"Mr.", "Mrs.", "Ms."};
    private static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/uuuu", Locale.US);
    private static final DateTimeFormatter HM = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("hh:mm a").toFormatter(Locale.US);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MM/dd/uuuu hh:mm a", Locale.US);

    /** A refusal of the request; its message becomes the text after "0`". */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Refusal(String message) {
            super(message, null, false, false);
        }
    }

    static final class City {
        String id, name;
    }
    static final class Operator {
        String id, name, address1, address2, address3, city, state, phone, mobile, fax, web, mail;
    }
    static final class SeatType {
        String id, desc;
        BigDecimal fare, base, gst;
    }
    static final class Point {
        String id, name, time, address, landmark, phone;
    }
    static final class Bus {
        String sched, station, busId, transportId, from, to, name, coachTypeId, coachName, busType, dep, arr, number,
                layout;
        Operator op;
        BigDecimal discountPercent = BigDecimal.ZERO;
        final Map<String, String> seatTypeBySeat = new LinkedHashMap<String, String>(); // seat no -> type id
        final Map<String, SeatType> types = new LinkedHashMap<String, SeatType>();
        final List<Point> boards = new ArrayList<Point>(), drops = new ArrayList<Point>();
        final List<Hold> holds = new ArrayList<Hold>();
    }
    static final class Hold {
        String seat, terminal, terminalName, name, phone, gender;
        LocalDate from, until;
    }
    static final class Agent {
        String terminal, user, pass, company, address1, address2, area, city, state, office, mobile, email, fax, regDate;
        BigDecimal balance;
    }
    static final class User {
        String email, pass, title, first, last, gender, occupation, address1, address2, city, pin, state, phone, mobile,
                marital, idType, idNo, alt;
    }
    static final class Ticket {
        String no, seat, typeId, name, sex, age;
        BigDecimal fare, discount, gst;
        boolean cancelled;
    }
    static final class Booking {
        String pnr, type, owner, agentTicketNo, trackId, title, contactName, mobile, email, payType, payRef;
        Bus bus;
        LocalDate travel;
        LocalDateTime bookedAt;
        Point board, drop;
        BigDecimal paid;
        final List<Ticket> tickets = new ArrayList<Ticket>();
    }
    /** Who is calling: "A" (agent), "U" (user) or "UN" (guest). */
    static final class Caller {
        String type;
        Agent agent;
        User user;
    }
    private static final class Selection {
        Bus bus;
        LocalDate date;
    }

    final Map<String, City> cities = new LinkedHashMap<String, City>();
    final Map<String, Set<String>> routes = new LinkedHashMap<String, Set<String>>();
    final Map<String, Operator> operators = new LinkedHashMap<String, Operator>();
    final Map<String, String> layouts = new LinkedHashMap<String, String>();
    final Map<String, Bus> buses = new LinkedHashMap<String, Bus>();
    final List<Agent> agents = new ArrayList<Agent>();
    final List<User> users = new ArrayList<User>();
    final Map<String, Booking> bookings = new LinkedHashMap<String, Booking>();
    private final Map<String, Selection> selections = new HashMap<String, Selection>();
    private final Set<String> guestVerified = new HashSet<String>();
    private final SecureRandom random = new SecureRandom();
    private int ticketSeq = 100000, cancelSeq = 500000;
    final KeyPair rsa;

    private BusState() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048, random);
            rsa = g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ seed

    static BusState load(Path seed) throws IOException {
        BusState s = new BusState();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            s.seedRecord(f);
        }
        return s;
    }

    private void seedRecord(String[] f) {
        switch (f[0]) {
            case "city": {
                City c = new City();
                c.id = f[1];
                c.name = f[2];
                cities.put(c.id, c);
                break;
            }
            case "route":
                addRoute(f[1], f[2]);
                break;
            case "operator": {
                Operator o = new Operator();
                o.id = f[1];
                o.name = f[2];
                o.address1 = f[3];
                o.address2 = f[4];
                o.address3 = f[5];
                o.city = f[6];
                o.state = f[7];
                o.phone = f[8];
                o.mobile = f[9];
                o.fax = f[10];
                o.web = f[11];
                o.mail = f[12];
                operators.put(o.id, o);
                break;
            }
            case "layout":
                layouts.put(f[1], f[2]);
                break;
            case "bus": {
                Bus b = new Bus();
                b.sched = f[1];
                b.station = f[2];
                b.busId = f[3];
                b.transportId = f[4];
                b.from = f[5];
                b.to = f[6];
                b.name = f[7];
                b.coachTypeId = f[8];
                b.coachName = f[9];
                b.busType = f[10];
                b.dep = time(f[11]);
                b.arr = time(f[12]);
                b.number = f[13];
                b.layout = f[14];
                b.op = operators.get(b.transportId);
                for (String row : layouts.get(b.layout).split(":", -1)) {
                    for (String cell : row.split(",", -1)) {
                        if (cell.isEmpty()) {
                            continue;
                        }
                        String[] st = cell.split("\\*", -1);
                        b.seatTypeBySeat.put(st[0], st[1]);
                    }
                }
                buses.put(b.sched, b);
                addRoute(b.from, b.to);
                break;
            }
            case "fare": {
                Bus b = buses.get(f[1]);
                SeatType t = new SeatType();
                t.id = f[2];
                t.desc = f[3];
                t.fare = new BigDecimal(Integer.parseInt(f[4])).setScale(2);
                BigDecimal pct = new BigDecimal(f[5]);
                t.base = t.fare.multiply(new BigDecimal(100)).divide(pct.add(new BigDecimal(100)), 2, RoundingMode.HALF_UP);
                t.gst = t.fare.subtract(t.base);
                b.types.put(t.id, t);
                break;
            }
            case "board":
            case "drop": {
                Bus b = buses.get(f[1]);
                Point p = new Point();
                p.id = f[2];
                p.name = f[3];
                if (f[0].equals("board")) {
                    p.time = time(f[4]);
                    p.address = f[5];
                    p.landmark = f[6];
                    p.phone = f[7];
                    b.boards.add(p);
                } else {
                    p.address = f[4];
                    p.time = time(f[5]);
                    p.landmark = "";
                    p.phone = "";
                    b.drops.add(p);
                }
                break;
            }
            case "discount":
                buses.get(f[1]).discountPercent = new BigDecimal(f[2]);
                break;
            case "hold": {
                Bus b = buses.get(f[1]);
                Hold h = new Hold();
                h.seat = f[2];
                h.terminal = f[3];
                h.terminalName = f[4];
                h.name = f[5];
                h.phone = f[6];
                h.gender = f[7];
                h.from = LocalDate.now();
                h.until = h.from.plusDays(Integer.parseInt(f[8]));
                b.holds.add(h);
                break;
            }
            case "agent": {
                Agent a = new Agent();
                a.terminal = f[1];
                a.user = f[2];
                a.pass = f[3];
                a.company = f[4];
                a.address1 = f[5];
                a.address2 = f[6];
                a.area = f[7];
                a.city = f[8];
                a.state = f[9];
                a.office = f[10];
                a.mobile = f[11];
                a.email = f[12];
                a.fax = f[13];
                a.regDate = f[14];
                a.balance = new BigDecimal(f[15]).setScale(2, RoundingMode.HALF_UP);
                agents.add(a);
                break;
            }
            case "user": {
                User u = new User();
                u.email = f[1];
                u.pass = f[2];
                u.title = f[3];
                u.first = f[4];
                u.last = f[5];
                u.gender = f[6];
                u.occupation = f[7];
                u.address1 = f[8];
                u.address2 = f[9];
                u.city = f[10];
                u.pin = f[11];
                u.state = f[12];
                u.phone = f[13];
                u.mobile = f[14];
                u.marital = f[15];
                u.idType = f[16];
                u.idNo = f[17];
                u.alt = f[18];
                users.add(u);
                break;
            }
        }
    }

    private void addRoute(String from, String to) {
        Set<String> reachable = routes.get(from);
        if (reachable == null) {
            routes.put(from, reachable = new LinkedHashSet<String>());
        }
        reachable.add(to);
    }

    private static String time(String s) {
        return LocalTime.parse(s, HM).format(HM);
    }

    // ------------------------------------------------------------------ dispatch

    /** Answers one operation, or null when the operation is unknown (the caller then faults). */
    synchronized String call(String op, String input) {
        String[] f = input.split("\\$", -1);
        try {
            String answer = run(op, f);
            return answer == null ? null : "1`" + answer;
        } catch (Refusal r) {
            boolean coded = op.equals("getuserdetails") || op.equals("getagentdetails") || op.equals("userregistration");
            return "0`" + (coded ? "E01," : "") + r.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "0`The stand-in server could not handle this request";
        }
    }

    private String run(String op, String[] f) {
        switch (op) {
            case "getagentdetails": return agentDetails(f);
            case "getuserdetails": return userLogin(f);
            case "getuserinfo": return userInfo(f);
            case "getorigin": return origins(f);
            case "getdestination": return destinations(f);
            case "search": return search(f);
            case "quota": return quota(f);
            case "seatmap": return seatmap(f);
            case "Discount": return discount(f);
            case "getrsa": return getrsa(f);
            case "booking": return booking(f);
            case "reprint": return reprint(f);
            case "getcanceldetails": return cancelDetails(f);
            case "getusercanceldetails": return guestCheck(f);
            case "cancel": return cancel(f);
            case "bookeddetails": return history(f);
            case "forgetpassword": return forgotPassword(f);
            case "changepasswordagent": return changePassword(f, "A");
            case "changepassworduser": return changePassword(f, "U");
            case "userregistration": return register(f);
            case "webuserupdate": return profileUpdate(f);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String at(String[] f, int i) {
        return i < f.length ? f[i] : "";
    }

    /** Free text from the app: drop the protocol's separators and control characters. */
    private static String clean(String s) {
        return s == null ? "" : s.replaceAll("[`$~^*%|#\\p{Cntrl}]", " ").replaceAll(" +", " ").trim();
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static LocalDate date(String s) {
        return LocalDate.parse(s.trim(), MDY);
    }

    private static String join(String sep, List<String> parts) {
        return String.join(sep, parts);
    }

    private User findUser(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    /** Checks the transType$terminalID$userName$password$ prefix. Guests ("UN") are accepted only where guestOk. */
    private Caller auth(String[] f, boolean guestOk) {
        Caller c = new Caller();
        c.type = at(f, 0).trim().toUpperCase(Locale.ROOT);
        String term = at(f, 1).trim(), user = at(f, 2).trim(), pass = at(f, 3);
        if (c.type.equals("A")) {
            for (Agent a : agents) {
                if (a.terminal.equalsIgnoreCase(term) && a.user.equalsIgnoreCase(user) && a.pass.equals(pass)) {
                    c.agent = a;
                }
            }
            if (c.agent == null) {
                throw new Refusal("Invalid terminal ID or user name or password");
            }
        } else if (c.type.equals("U")) {
            c.user = findUser(user);
            if (c.user == null || !c.user.pass.equals(pass)) {
                throw new Refusal("Invalid user name or password");
            }
        } else if (!guestOk) {
            throw new Refusal("Please login to use this service");
        }
        return c;
    }

    private String cityName(String id) {
        City c = cities.get(id);
        return c == null ? id : c.name;
    }

    private String seat(Bus b, String no) {
        for (String s : b.seatTypeBySeat.keySet()) {
            if (s.equalsIgnoreCase(no.trim())) {
                return s;
            }
        }
        return null;
    }

    /** Active tickets on a bus and date, keyed by upper-case seat number. */
    private Map<String, Booking> taken(Bus b, LocalDate d, Map<String, Ticket> tickets) {
        Map<String, Booking> out = new LinkedHashMap<String, Booking>();
        for (Booking k : bookings.values()) {
            if (k.bus != b || !k.travel.equals(d)) {
                continue;
            }
            for (Ticket t : k.tickets) {
                if (t.cancelled) {
                    continue;
                }
                out.put(t.seat.toUpperCase(Locale.ROOT), k);
                if (tickets != null) {
                    tickets.put(t.seat.toUpperCase(Locale.ROOT), t);
                }
            }
        }
        return out;
    }

    /** Seat holds on a bus for a journey date, keyed by upper-case seat number. */
    private static Map<String, Hold> holds(Bus b, LocalDate d) {
        Map<String, Hold> out = new LinkedHashMap<String, Hold>();
        for (Hold h : b.holds) {
            if (!d.isAfter(h.until)) {
                out.put(h.seat.toUpperCase(Locale.ROOT), h);
            }
        }
        return out;
    }

    /** The caller's own hold on that seat, or null when it is free; refuses a seat another terminal holds. */
    private static Hold ownHold(Caller c, Map<String, Hold> holds, String seat) {
        Hold h = holds.get(seat.toUpperCase(Locale.ROOT));
        if (h != null && (c.agent == null || !c.agent.terminal.equals(h.terminal))) {
            throw new Refusal("Seat " + seat + " is blocked");
        }
        return h;
    }

    /** A seat's discount: the bus's percentage of its base fare. */
    private static BigDecimal discount(Bus b, SeatType t) {
        return t.base.multiply(b.discountPercent).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    private Point point(List<Point> list, String id) {
        for (Point p : list) {
            if (p.id.equalsIgnoreCase(id.trim())) {
                return p;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ accounts

    private String agentDetails(String[] f) {
        Agent a = auth(f, false).agent;
        return join("$", Arrays.asList(a.terminal, a.company, a.address1, a.area, a.address2, a.city, a.state, a.office, a.mobile,
                a.email, a.fax, a.regDate));
    }

    private String userLogin(String[] f) {
        User u = auth(f, false).user;
        return u.first + " " + u.last;
    }

    private String userInfo(String[] f) {
        User u = auth(f, false).user;
        return join("$", Arrays.asList(u.title, u.first, u.last, u.gender, u.occupation, u.address1, u.address2, u.city, u.pin,
                u.state, u.phone, u.mobile, u.marital, u.idType, u.idNo, u.alt, u.state));
    }

    private String quota(String[] f) {
        Agent a = auth(f, false).agent;
        // balance sits at payload.split("#")[2].split("*")[0].split("$")[3]
        return a.terminal + "#" + a.company + "#N$PREPAID$0.00$" + money(a.balance);
    }

    private String forgotPassword(String[] f) {
        String id = at(f, 4).trim();
        User u = findUser(id);
        if (u == null) {
            throw new Refusal("No account is registered with the user ID " + clean(id));
        }
        return "Password sent to " + u.email;
    }

    private String changePassword(String[] f, String type) {
        Caller c = new Caller();
        String oldPass = at(f, 3), newPass = at(f, 4);
        if (type.equals("A")) {
            for (Agent a : agents) {
                if (a.terminal.equalsIgnoreCase(at(f, 1).trim()) && a.user.equalsIgnoreCase(at(f, 2).trim())) {
                    c.agent = a;
                }
            }
            if (c.agent == null) {
                throw new Refusal("Unknown agent");
            }
            if (!c.agent.pass.equals(oldPass)) {
                throw new Refusal("Old password is incorrect");
            }
        } else {
            c.user = findUser(at(f, 2));
            if (c.user == null) {
                throw new Refusal("Unknown user");
            }
            if (!c.user.pass.equals(oldPass)) {
                throw new Refusal("Old password is incorrect");
            }
        }
        if (newPass.length() < 6) {
            throw new Refusal("The new password should be at least 6 characters");
        }
        if (c.agent != null) {
            c.agent.pass = newPass;
        } else {
            c.user.pass = newPass;
        }
        return "Password changed";
    }

    private String register(String[] f) {
        String email = at(f, 2).trim();
        if (findUser(email) != null) {
            throw new Refusal("This e-mail ID is already registered");
        }
        User u = new User();
        u.email = clean(email);
        u.pass = at(f, 3);
        fillUser(u, f);
        users.add(u);
        return "Profile created for " + u.email;
    }

    /** Fields 4..20 of the sign-up and the user profile update share one layout. */
    private static void fillUser(User u, String[] f) {
        u.title = at(f, 4).trim().matches("[1-3]") ? at(f, 4).trim() : "1";
        u.first = clean(at(f, 5));
        u.last = clean(at(f, 6));
        String g = at(f, 7).trim().toUpperCase(Locale.ROOT);
        u.gender = g.equals("F") || g.equals("L") ? "L" : "M"; // sign-up says F; profile says L
        u.occupation = clean(at(f, 8));
        u.address1 = clean(at(f, 9));
        u.address2 = clean(at(f, 10));
        u.city = clean(at(f, 11));
        u.pin = clean(at(f, 12));
        u.state = clean(at(f, 13));
        u.phone = clean(at(f, 15));
        u.mobile = clean(at(f, 16));
        String m = at(f, 17).trim().toUpperCase(Locale.ROOT);
        u.marital = m.equals("S") || m.equals("M") ? m : "";
        u.idNo = clean(at(f, 19));
        u.idType = u.idNo.isEmpty() ? "0" : clean(at(f, 18));
        u.alt = clean(at(f, 20));
    }

    private String profileUpdate(String[] f) {
        Caller c = auth(f, false);
        if (c.user != null) {
            fillUser(c.user, f);
            return "Profile updated";
        }
        Agent a = c.agent;
        a.address1 = clean(at(f, 4));
        a.address2 = clean(at(f, 5));
        a.email = clean(at(f, 6));
        a.city = clean(at(f, 7));
        a.office = clean(at(f, 8));
        a.mobile = clean(at(f, 9));
        a.fax = clean(at(f, 10));
        return "Profile updated";
    }

    // ------------------------------------------------------------------ routes and search

    private String origins(String[] f) {
        auth(f, true);
        List<String> out = new ArrayList<String>();
        for (City c : cities.values()) {
            if (routes.containsKey(c.id)) {
                out.add(c.id + "$" + c.name);
            }
        }
        return join("#", out);
    }

    private String destinations(String[] f) {
        auth(f, true);
        String from = at(f, 4).trim();
        List<String> out = new ArrayList<String>();
        Set<String> to = routes.get(from);
        if (to != null) {
            for (String id : to) {
                out.add(id + "$" + cityName(id));
            }
        }
        if (out.isEmpty()) {
            throw new Refusal("No destinations are served from " + cityName(from));
        }
        return join("#", out);
    }

    private String search(String[] f) {
        auth(f, true);
        String from = at(f, 4).trim(), to = at(f, 5).trim();
        LocalDate d = date(at(f, 6));
        List<String> out = new ArrayList<String>();
        for (Bus b : buses.values()) {
            if (!b.from.equals(from) || !b.to.equals(to)) {
                continue;
            }
            Map<String, Booking> taken = taken(b, d, null);
            int free = b.seatTypeBySeat.size() - taken.size();
            for (String held : holds(b, d).keySet()) {
                if (!taken.containsKey(held)) {
                    free--;
                }
            }
            List<String> fares = new ArrayList<String>(), boards = new ArrayList<String>(), drops = new ArrayList<String>();
            for (SeatType t : b.types.values()) {
                fares.add(t.id + "~" + t.desc + "~" + t.fare.intValue());
            }
            for (Point p : b.boards) {
                boards.add(join("#", Arrays.asList(p.name, p.time, p.id, p.address, p.landmark, p.phone)));
            }
            for (Point p : b.drops) {
                drops.add(p.name + "," + p.address.replace(",", " ") + "#" + p.time + "#" + p.id);
            }
            out.add(join("$", Arrays.asList(b.sched, b.station, b.busId, b.name, b.transportId, join("#", fares),
                    b.coachTypeId, b.dep, b.arr, String.valueOf(free), free > 0 ? "1" : "0",
                    free > 0 ? "Available" : "Full", "0", "0", b.sched + "-" + d.format(MDY).replace("/", ""),
                    join("~", boards), join("~", drops), "", "", b.busType)));
        }
        if (out.isEmpty()) {
            throw new Refusal("No buses run from " + cityName(from) + " to " + cityName(to) + " on " + d.format(MDY));
        }
        return join("|", out) + "|";
    }

    // ------------------------------------------------------------------ seats and fares

    private String seatmap(String[] f) {
        Caller c = auth(f, true);
        Bus b = buses.get(at(f, 4).trim());
        LocalDate d = date(at(f, 7));
        Selection sel = new Selection();
        sel.bus = b;
        sel.date = d;
        if (!at(f, 8).trim().isEmpty()) {
            selections.put(at(f, 8).trim(), sel); // Discount reuses this track ID
        }
        Map<String, Ticket> tickets = new HashMap<String, Ticket>();
        Map<String, Booking> taken = taken(b, d, tickets);
        Map<String, Hold> holds = holds(b, d);
        List<String> boards = new ArrayList<String>(), drops = new ArrayList<String>(), booked = new ArrayList<String>(),
                vacant = new ArrayList<String>(), fares = new ArrayList<String>(), blocked = new ArrayList<String>(),
                selfBlocked = new ArrayList<String>();
        for (Point p : b.boards) {
            boards.add(p.id + "#" + p.name + "#" + p.time);
        }
        for (Point p : b.drops) {
            drops.add(p.id + "#" + p.name + "#" + p.time);
        }
        for (String s : b.seatTypeBySeat.keySet()) {
            String key = s.toUpperCase(Locale.ROOT);
            Booking k = taken.get(key);
            Hold h = holds.get(key);
            if (k == null && h != null && c.agent != null && c.agent.terminal.equals(h.terminal)) {
                selfBlocked.add(join("*", Arrays.asList(s, h.until.format(MDY), h.name, h.phone, h.gender, h.terminal,
                        h.terminalName)));
            } else if (k == null && h != null) {
                blocked.add(join("*", Arrays.asList(s, h.terminal, h.terminalName, h.from.format(MDY), h.gender, h.name,
                        b.sched + "-" + s)));
            } else if (k == null) {
                vacant.add(s);
            } else {
                Ticket t = tickets.get(key);
                String by = k.type.equals("A") ? k.owner : "ONLINE";
                booked.add(s + "*" + t.sex + "*" + by + "*" + t.name.replace(",", " ") + "*" + k.bookedAt.format(MDY));
            }
        }
        for (SeatType t : b.types.values()) {
            fares.add(join(",", Arrays.asList(t.id, t.desc, t.fare.toPlainString(), money(t.base), money(t.gst))));
        }
        return join("$", Arrays.asList(join("~", boards), join("~", drops), vacant.isEmpty() ? "0" : "1",
                layouts.get(b.layout), join(",", booked), join(",", vacant), b.number,
                join("#", fares), join(",", blocked), join(",", selfBlocked)));
    }

    private String discount(String[] f) {
        Caller c = auth(f, true);
        Selection sel = selections.get(at(f, 4).trim());
        if (sel == null) {
            throw new Refusal("Please open the seat map again");
        }
        Map<String, Booking> taken = taken(sel.bus, sel.date, null);
        Map<String, Hold> holds = holds(sel.bus, sel.date);
        List<String> rows = new ArrayList<String>();
        BigDecimal discount = BigDecimal.ZERO, base = BigDecimal.ZERO, fare = BigDecimal.ZERO, gst = BigDecimal.ZERO;
        for (String item : at(f, 5).split("\\^", -1)) {
            if (item.trim().isEmpty()) {
                continue;
            }
            String no = seat(sel.bus, item.split(",", -1)[0]);
            if (taken.containsKey(no.toUpperCase(Locale.ROOT))) {
                throw new Refusal("Seat " + no + " is no longer available");
            }
            ownHold(c, holds, no);
            SeatType t = sel.bus.types.get(sel.bus.seatTypeBySeat.get(no));
            BigDecimal d = discount(sel.bus, t);
            discount = discount.add(d);
            base = base.add(t.base.subtract(d));
            fare = fare.add(t.fare.subtract(d));
            gst = gst.add(t.gst);
            rows.add(join(",", Arrays.asList(no, t.id, money(t.base.subtract(d)), money(t.fare.subtract(d)), money(t.gst),
                    money(d))));
        }
        return join("$", Arrays.asList(money(discount), money(base), money(fare), money(gst), join("^", rows) + "^"));
    }

    // ------------------------------------------------------------------ booking

    /** A parsed and checked booking request (the 38-field layout shared by getrsa and booking). */
    private static final class Draft {
        Caller caller;
        Bus bus;
        LocalDate date;
        Point board, drop;
        BigDecimal total = BigDecimal.ZERO, discount = BigDecimal.ZERO;
        final List<Ticket> tickets = new ArrayList<Ticket>();
        final List<Hold> ownHolds = new ArrayList<Hold>();
        Map<String, String> pairs;
    }

    private Draft draft(String[] f) {
        Draft d = new Draft();
        d.caller = auth(f, true);
        d.bus = buses.get(at(f, 11).trim());
        d.date = date(at(f, 13));
        Map<String, Booking> taken = taken(d.bus, d.date, null);
        Map<String, Hold> holds = holds(d.bus, d.date);
        for (String p : at(f, 28).split("\\^", -1)) {
            if (p.trim().isEmpty()) {
                continue;
            }
            String[] x = p.split("~", -1);
            String canon = seat(d.bus, x[1]);
            if (taken.containsKey(canon.toUpperCase(Locale.ROOT))) {
                throw new Refusal("Seat " + canon + " is already booked");
            }
            Hold own = ownHold(d.caller, holds, canon);
            if (own != null) {
                d.ownHolds.add(own);
            }
            SeatType t = d.bus.types.get(d.bus.seatTypeBySeat.get(canon));
            d.board = point(d.bus.boards, x[0]);
            d.drop = point(d.bus.drops, x[7]);
            Ticket k = new Ticket();
            k.seat = canon;
            k.typeId = t.id;
            k.name = clean(x[3]);
            k.sex = x[4].trim().equalsIgnoreCase("M") ? "M" : "F";
            k.age = x[5].trim();
            k.discount = discount(d.bus, t);
            k.fare = t.fare.subtract(k.discount);
            k.gst = t.gst;
            d.tickets.add(k);
            d.total = d.total.add(k.fare);
            d.discount = d.discount.add(k.discount);
        }
        if (new BigDecimal(at(f, 9)).subtract(d.total).abs().compareTo(new BigDecimal("0.01")) > 0) {
            throw new Refusal("The fare is now Rs " + money(d.total) + " - please search again");
        }
        if (new BigDecimal(at(f, 25)).compareTo(d.discount) != 0) {
            throw new Refusal("The discount is now Rs " + money(d.discount) + " - please search again");
        }
        d.pairs = pairs(at(f, 37));
        return d;
    }

    private static Map<String, String> pairs(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String p : s.split("&", -1)) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                m.put(p.substring(0, eq).trim().toLowerCase(Locale.ROOT), p.substring(eq + 1).trim());
            }
        }
        return m;
    }

    private String getrsa(String[] f) {
        draft(f);
        return Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
    }

    private String booking(String[] f) {
        Draft d = draft(f);
        Caller c = d.caller;
        String payType;
        if (c.agent != null) {
            if (c.agent.balance.compareTo(d.total) < 0) {
                throw new Refusal("Insufficient quota balance: Rs " + money(c.agent.balance) + " left but the tickets cost Rs "
                        + money(d.total));
            }
            payType = "Agent Quota";
        } else {
            String status = d.pairs.get("order_status");
            if (!"1".equals(at(f, 36).trim()) || status == null || !status.equalsIgnoreCase("Success")) {
                throw new Refusal("Payment was not completed (status " + (status == null || status.isEmpty() ? "missing" : clean(status))
                        + ") so no ticket was issued");
            }
            String amount = d.pairs.get("amount");
            if (amount != null && !amount.isEmpty()
                    && new BigDecimal(amount).subtract(d.total).abs().compareTo(new BigDecimal("0.01")) > 0) {
                throw new Refusal("The paid amount Rs " + clean(amount) + " does not match the fare Rs " + money(d.total));
            }
            String mode = d.pairs.get("payment_mode");
            payType = mode == null || mode.isEmpty() || mode.equalsIgnoreCase("null") ? "Card" : clean(mode);
        }
        Booking b = new Booking();
        b.pnr = newPnr();
        b.type = c.type;
        b.owner = c.agent != null ? c.agent.terminal : c.user != null ? c.user.email : "";
        b.agentTicketNo = c.agent != null ? clean(at(f, 6)) : "";
        b.trackId = clean(at(f, 4));
        b.title = at(f, 14).trim();
        b.contactName = clean(at(f, 15));
        b.mobile = at(f, 17).trim();
        b.email = clean(at(f, 20));
        b.payType = payType;
        b.payRef = d.pairs.containsKey("tracking_id") ? clean(d.pairs.get("tracking_id")) : "";
        b.bus = d.bus;
        b.travel = d.date;
        b.bookedAt = LocalDateTime.now();
        b.board = d.board;
        b.drop = d.drop;
        b.paid = d.total;
        for (Ticket t : d.tickets) {
            t.no = "TK" + (++ticketSeq);
            b.tickets.add(t);
        }
        if (c.agent != null) {
            c.agent.balance = c.agent.balance.subtract(d.total);
        }
        d.bus.holds.removeAll(d.ownHolds);
        bookings.put(b.pnr, b);
        return join("$", Arrays.asList(record(b, 20, false)));
    }

    private String newPnr() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder s = new StringBuilder("SB");
            for (int i = 0; i < 8; i++) {
                s.append(abc.charAt(random.nextInt(abc.length())));
            }
            if (!bookings.containsKey(s.toString())) {
                return s.toString();
            }
        }
    }

    // ------------------------------------------------------------------ record layouts

    private List<Ticket> active(Booking b) {
        List<Ticket> out = new ArrayList<Ticket>();
        for (Ticket t : b.tickets) {
            if (!t.cancelled) {
                out.add(t);
            }
        }
        return out;
    }

    private static BigDecimal sum(List<Ticket> ts, Function<Ticket, BigDecimal> field) {
        BigDecimal s = BigDecimal.ZERO;
        for (Ticket t : ts) {
            s = s.add(field.apply(t));
        }
        return s;
    }

    private Agent agentOf(Booking b) {
        if (!b.type.equals("A")) {
            return null;
        }
        for (Agent a : agents) {
            if (a.terminal.equals(b.owner)) {
                return a;
            }
        }
        return null;
    }

    /** One passenger: 18 '~' sub-fields, plus GST at gstAt (20 in the ack, 18 in reprint; 0 = none). */
    private String passenger(Booking b, Ticket t, int gstAt) {
        Point dr = b.drop;
        List<String> p = new ArrayList<String>(Arrays.asList(t.no, b.board.name, b.board.address, b.board.landmark,
                b.board.time, b.board.phone, t.seat, b.bus.types.get(t.typeId).desc, t.name, t.sex, t.age, money(t.fare),
                dr == null ? "" : dr.name, dr == null ? "" : dr.address, dr == null ? "" : dr.landmark,
                dr == null ? "" : dr.time, dr == null ? "" : dr.phone,
                LocalTime.parse(b.board.time, HM).minusMinutes(15).format(HM)));
        if (gstAt > 0) {
            while (p.size() < gstAt) {
                p.add("");
            }
            p.add(money(t.gst));
        }
        return join("~", p);
    }

    private String passengers(Booking b, List<Ticket> ts, int gstAt) {
        StringBuilder s = new StringBuilder();
        for (Ticket t : ts) {
            s.append(passenger(b, t, gstAt)).append('^');
        }
        return s.toString();
    }

    private String company(Booking b) {
        Agent a = agentOf(b);
        if (a != null) {
            return join("%", Arrays.asList(a.company, a.address1, a.address2, a.area, a.city, a.state, "India", a.office, a.mobile,
                    a.fax, a.email));
        }
        Operator o = b.bus.op;
        return join("%", Arrays.asList(o.name, o.address1, o.address2, o.address3, o.city, o.state, "India", o.phone, o.mobile,
                o.fax, o.mail));
    }

    private String bookerAddress(Booking b) {
        Agent a = agentOf(b);
        if (a != null) {
            return a.address1 + " " + a.city;
        }
        User u = b.type.equals("U") ? findUser(b.owner) : null;
        return u == null ? "" : (u.address1 + " " + u.city).trim();
    }

    /**
     * The ack (gstAt 20) and reprint (gstAt 18) share fields 0-23; they differ in the passenger GST
     * position and the tail. Reprint lists the tickets still active.
     */
    private String[] record(Booking b, int gstAt, boolean reprint) {
        Operator o = b.bus.op;
        Agent a = agentOf(b);
        List<Ticket> ts = reprint ? active(b) : b.tickets;
        String title = b.title.matches("[1-3]") ? TITLES[Integer.parseInt(b.title) - 1] + " " : "";
        User u = b.type.equals("U") ? findUser(b.owner) : null;
        String proof = b.contactName + "~" + (u != null && !u.idNo.isEmpty() ? u.idType + "~" + u.idNo : "~");
        String[] r = new String[reprint ? 34 : 35];
        Arrays.fill(r, "");
        r[0] = a != null ? a.terminal : "";
        r[1] = b.agentTicketNo;
        r[2] = b.bus.number;
        r[3] = b.trackId;
        r[4] = b.pnr;
        r[5] = join("~", Arrays.asList(o.name, o.address1, o.address2, o.address3, o.city, o.phone, o.fax, o.web, o.mail));
        r[6] = cityName(b.bus.from) + " - " + cityName(b.bus.to);
        r[7] = b.bus.name + " - " + b.bus.coachName;
        r[8] = cityName(b.bus.from);
        r[9] = cityName(b.bus.to);
        r[10] = b.travel.format(MDY);
        r[11] = b.bookedAt.format(MDY);
        r[12] = b.bus.dep;
        r[13] = title + b.contactName;
        r[14] = bookerAddress(b);
        r[15] = b.mobile;
        r[16] = b.email;
        r[17] = proof;
        r[18] = passengers(b, ts, gstAt);
        r[19] = String.valueOf(ts.size());
        r[20] = money(sum(ts, t -> t.fare).add(sum(ts, t -> t.discount)));
        r[21] = money(sum(ts, t -> t.discount));
        r[22] = b.payType + "~" + money(b.paid);
        r[23] = a != null ? "N~PREPAID~" + money(a.balance) + "~0" : "~~~";
        r[25] = "N";
        r[26] = b.bus.transportId + "-" + b.pnr;
        if (reprint) {
            r[27] = money(sum(ts, t -> t.gst));
            r[30] = money(sum(ts, t -> t.gst));
            r[31] = b.board.name + " " + b.board.time;
            r[32] = "0.00";
            r[33] = a != null ? a.company : "";
        } else {
            r[30] = money(sum(ts, t -> t.gst));
            r[33] = a != null ? a.user : "";
            r[34] = company(b);
        }
        return r;
    }

    // ------------------------------------------------------------------ tickets

    private Booking findBooking(Caller c, String pnrField) {
        String pnr = pnrField.trim().toUpperCase(Locale.ROOT);
        Booking b = bookings.get(pnr);
        if (b == null) {
            throw new Refusal("No booking found for PNR " + clean(pnr));
        }
        if (c.agent != null && !(b.type.equals("A") && b.owner.equals(c.agent.terminal))) {
            throw new Refusal("PNR " + pnr + " was not booked by this agent");
        }
        if (c.user != null && !(b.type.equals("U") && b.owner.equalsIgnoreCase(c.user.email))) {
            throw new Refusal("PNR " + pnr + " was not booked from this account");
        }
        if (c.type.equals("UN") && !guestVerified.contains(pnr)) {
            throw new Refusal("Please verify PNR " + pnr + " with the booking's mobile number first");
        }
        return b;
    }

    private String guestCheck(String[] f) {
        auth(f, true);
        String pnr = at(f, 4).trim().toUpperCase(Locale.ROOT);
        Booking b = bookings.get(pnr);
        if (b == null) {
            throw new Refusal("No booking found for PNR " + clean(pnr));
        }
        if (b.type.equals("A")) {
            throw new Refusal("PNR " + pnr + " was booked through an agent - please contact the agent");
        }
        if (!b.mobile.equals(at(f, 5).trim())) {
            throw new Refusal("The mobile number does not match PNR " + pnr);
        }
        guestVerified.add(pnr);
        return pnr;
    }

    private String reprint(String[] f) {
        Booking b = findBooking(auth(f, true), at(f, 4)); // the 6-field shape adds a track ID at 5, unused
        if (active(b).isEmpty()) {
            throw new Refusal("All tickets of PNR " + b.pnr + " are cancelled");
        }
        return join("$", Arrays.asList(record(b, 18, true)));
    }

    private List<Ticket> cancellable(Booking b) {
        if (b.travel.isBefore(LocalDate.now())) {
            throw new Refusal("The journey date of PNR " + b.pnr + " has passed so it cannot be cancelled");
        }
        List<Ticket> ts = active(b);
        if (ts.isEmpty()) {
            throw new Refusal("All tickets of PNR " + b.pnr + " are already cancelled");
        }
        return ts;
    }

    private static BigDecimal penalty(Ticket t) {
        return PENALTY_PER_TICKET.min(t.fare);
    }

    private String cancelDetails(String[] f) {
        Booking b = findBooking(auth(f, true), at(f, 4));
        List<Ticket> ts = cancellable(b);
        String head = join("$", Arrays.asList(b.bus.op.name, cityName(b.bus.from), cityName(b.bus.to),
                b.bookedAt.format(MDY), b.travel.format(MDY), status(b), b.bus.dep, money(PENALTY_PER_TICKET), "0"));
        StringBuilder rows = new StringBuilder();
        for (Ticket t : ts) {
            rows.append(join("$", Arrays.asList(t.no, t.name, t.sex, t.age, t.seat, money(t.fare), "0.00", "0.00",
                    money(t.fare.subtract(penalty(t)))))).append('|');
        }
        return head + "`" + rows;
    }

    private String cancel(String[] f) {
        Booking b = findBooking(auth(f, true), at(f, 4));
        List<Ticket> open = cancellable(b);
        List<Ticket> chosen = new ArrayList<Ticket>();
        for (String no : at(f, 7).split(",", -1)) {
            if (no.trim().isEmpty()) {
                continue;
            }
            Ticket hit = null;
            for (Ticket t : open) {
                if (t.no.equalsIgnoreCase(no.trim())) {
                    hit = t;
                }
            }
            if (hit == null) {
                throw new Refusal("Ticket " + clean(no) + " is not an open ticket of PNR " + b.pnr);
            }
            chosen.add(hit);
        }
        BigDecimal penalty = BigDecimal.ZERO, gross = BigDecimal.ZERO;
        for (Ticket t : chosen) {
            t.cancelled = true;
            penalty = penalty.add(penalty(t));
            gross = gross.add(t.fare);
        }
        BigDecimal refund = gross.subtract(penalty);
        Agent a = agentOf(b);
        if (a != null) {
            a.balance = a.balance.add(refund);
        }
        String[] r = record(b, 20, false); // fields 0-23 are shared; rebuild section 0 from them
        List<String> s0 = new ArrayList<String>(Arrays.asList(r[0], r[1], r[2], r[4], r[5], r[6], r[7], r[8], r[9], r[10],
                r[11], r[12], r[13], r[14], r[15], r[16], r[17], passengers(b, chosen, 0), String.valueOf(chosen.size()),
                money(refund), "0.00", b.payType, money(penalty), a != null ? "N~PREPAID~" + money(a.balance) + "~0" : "~~~",
                "", r[26], b.payRef, "CN" + (++cancelSeq), LocalDateTime.now().format(STAMP), money(sum(chosen, t -> t.gst))));
        List<Ticket> left = active(b);
        String remaining = left.isEmpty() ? "" : join("$", Arrays.asList(passengers(b, left, 0), String.valueOf(left.size()),
                money(sum(left, t -> t.fare)), "0.00"));
        return join("$", s0) + "*" + remaining + "*N*" + company(b);
    }

    private String status(Booking b) {
        int open = active(b).size();
        return open == b.tickets.size() ? "Booked" : open == 0 ? "Cancelled" : "Partially Cancelled";
    }

    private String history(String[] f) {
        Caller c = auth(f, false);
        LocalDate from = date(at(f, 4)), to = date(at(f, 5));
        boolean byTravel = at(f, 6).trim().equalsIgnoreCase("T");
        List<String> rows = new ArrayList<String>();
        for (Booking b : bookings.values()) {
            boolean mine = c.agent != null ? b.type.equals("A") && b.owner.equals(c.agent.terminal)
                    : b.type.equals("U") && b.owner.equalsIgnoreCase(c.user.email);
            LocalDate d = byTravel ? b.travel : b.bookedAt.toLocalDate();
            if (!mine || d.isBefore(from) || d.isAfter(to)) {
                continue;
            }
            Agent a = agentOf(b);
            rows.add(join("$", Arrays.asList(b.bus.transportId, a != null ? a.terminal : "",
                    a != null ? a.company : c.user.first + " " + c.user.last, b.pnr, b.bookedAt.format(MDY),
                    cityName(b.bus.from), cityName(b.bus.to), b.travel.format(MDY), String.valueOf(b.tickets.size()),
                    money(b.paid), b.payType, status(b), "N")));
        }
        if (rows.isEmpty()) {
            throw new Refusal("No Data!");
        }
        return join("|", rows) + "|";
    }
}
