package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in routes of glucose readings and treatment: the old form API (webservice.php?method=...)
 * for saving and listing readings, the slot check, the insulin list and the treatment history,
 * and the pages the WebViews load (glucose chart, glucose graph, latest treatment advice), all
 * computed from the data file's "glucose_logs" and "treatments" as changed by the requests.
 */
final class Glucose {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final String ADVICE = "/Clinic_Touch/index.php/admin/sugesion_history_mobile/latest_sugesion_history";

    private Glucose() {
    }

    static void register(Map<String, BackEnd.Route> routes) {
        routes.put("method=create_user_log", Glucose::createLog);
        routes.put("method=log_list", Glucose::logList);
        routes.put("method=check_time_of_taking", Glucose::checkTime);
        routes.put("method=user_insulin_list", Glucose::insulinList);
        routes.put("method=treatment_history", Glucose::treatmentHistory);
        routes.put("diet/glucose_chart", Glucose::chartPage);
        routes.put("diet/glucose_graph", Glucose::graphPage);
        routes.put(ADVICE, Glucose::advicePage);
    }

    private static JsonObject answer(String success, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static Object createLog(BackEnd.Request request) {
        JsonObject patient = BackEnd.patient("user_id", request.get("user_id"));
        if (patient == null) {
            return answer("0", "Unknown user");
        }
        if (Profile.packageExpired(patient)) {
            return answer("2", "Your package has expired");
        }
        if (request.get("value").trim().isEmpty() || date(request.get("date")) == null) {
            return answer("0", "Value and date are required");
        }
        JsonObject log = find(request.get("user_id"), request.get("log_type"), request.get("date"),
                request.get("time_of_taking"));
        if (log == null || request.get("time_of_taking").equalsIgnoreCase("Other time")) {
            log = new JsonObject();
            log.addProperty("id", String.valueOf(BackEnd.array("glucose_logs").size() + 1));
            BackEnd.array("glucose_logs").add(log);
        }
        for (String field : new String[]{"user_id", "log_type", "value", "date", "time", "time_of_taking", "note"}) {
            log.addProperty(field, request.get(field));
        }
        JsonObject answer = answer("1", "Log saved");
        JsonArray result = new JsonArray();
        result.add(log);
        answer.add("result", result);
        return answer;
    }

    private static Object logList(BackEnd.Request request) {
        JsonArray result = new JsonArray();
        for (JsonObject log : logs(request.get("user_id"), request.get("log_type"), null)) {
            JsonObject row = log.deepCopy();
            row.addProperty("color_code", color(log));
            result.add(row);
        }
        JsonObject answer = result.isEmpty() ? answer("0", "No logs found") : answer("1", "Logs found");
        answer.add("result", result);
        return answer;
    }

    private static Object checkTime(BackEnd.Request request) {
        return find(request.get("user_id"), request.get("log_type"), request.get("date"),
                request.get("time_of_taking")) != null
                ? answer("1", "A reading is already logged for this time") : answer("0", "No reading yet");
    }

    private static Object insulinList(BackEnd.Request request) {
        List<JsonObject> treatments = treatments(request.get("user_id"));
        JsonObject answer = treatments.isEmpty() ? answer("0", "No treatment found") : answer("1", "Treatment found");
        JsonArray result = new JsonArray();
        for (JsonObject treatment : treatments) {
            result.add(insulin(treatment));
        }
        answer.add("result", result);
        JsonObject latest = treatments.isEmpty() ? new JsonObject() : treatments.get(0);
        answer.addProperty("treatment", treatments.isEmpty() ? "" : text(latest, "insulin") + " " + text(latest, "dose"));
        answer.addProperty("date", text(latest, "create_date"));
        answer.addProperty("comment", text(latest, "comment"));
        answer.addProperty("note", text(latest, "note"));
        return answer;
    }

    private static Object treatmentHistory(BackEnd.Request request) {
        List<JsonObject> treatments = treatments(request.get("user_id"));
        JsonObject answer = treatments.isEmpty() ? answer("0", "No treatment history") : answer("1", "Treatment history");
        JsonArray result = new JsonArray();
        for (JsonObject treatment : treatments) {
            JsonObject visit = new JsonObject();
            JsonObject insulin = insulin(treatment);
            insulin.addProperty("other", text(treatment, "other"));
            insulin.addProperty("publish", text(treatment, "publish"));
            JsonArray insulins = new JsonArray();
            insulins.add(insulin);
            visit.add("user_insulin", insulins);
            JsonObject comment = new JsonObject();
            comment.addProperty("comment", text(treatment, "comment"));
            comment.addProperty("note", text(treatment, "note"));
            comment.addProperty("comment_date", text(treatment, "create_date"));
            JsonArray comments = new JsonArray();
            comments.add(comment);
            visit.add("comment", comments);
            result.add(visit);
        }
        answer.add("result", result);
        return answer;
    }

    private static Object chartPage(BackEnd.Request request) {
        String title = request.get("lang").equals("hi") ? "ग्लूकोज़ चार्ट" : "Glucose chart";
        return page(title, logs(request.get("user_id"), "S", null));
    }

    private static Object graphPage(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return "<html><body>" + BackEnd.EXPIRED + "</body></html>";
        }
        String day = request.get("day");
        LocalDate from = day.isEmpty() ? null : LocalDate.now().minusDays(Integer.parseInt(day) - 1);
        String title = "Glucose graph" + (day.isEmpty() ? "" : ", last " + day + " days");
        String logType = request.get("log_type").isEmpty() ? "S" : request.get("log_type");
        return page(title, logs(patient.get("user_id").getAsString(), logType, from));
    }

    private static Object advicePage(BackEnd.Request request) {
        List<JsonObject> treatments = treatments(request.get("user_id"));
        if (treatments.isEmpty()) {
            return "<html><body><h2>My treatment</h2><p>No treatment advice yet</p></body></html>";
        }
        JsonObject t = treatments.get(0);
        return "<html><body><h2>My treatment</h2><p>" + text(t, "create_date") + "</p><p>" + text(t, "insulin")
                + " " + text(t, "dose") + " at " + text(t, "time") + " " + text(t, "am_pm") + " ("
                + text(t, "time_of_taken") + ")</p><p>" + text(t, "comment") + "</p><p>" + text(t, "note")
                + "</p></body></html>";
    }

    /** One row per reading, newest first; each bar is as long as the value. */
    private static String page(String title, List<JsonObject> logs) {
        StringBuilder html = new StringBuilder("<html><body><h2>").append(title).append("</h2>");
        if (logs.isEmpty()) {
            html.append("<p>No readings</p>");
        }
        for (JsonObject log : logs) {
            String shown = text(log, "time_of_taking").equalsIgnoreCase("Other time") ? text(log, "time")
                    : text(log, "time_of_taking");
            html.append("<div style=\"background:").append(color(log)).append(";width:")
                    .append(Math.min(100, number(log) / 4)).append("%\">").append(text(log, "date")).append(' ')
                    .append(shown).append(": ").append(text(log, "value")).append(" mg/dl</div>");
        }
        return html.append("</body></html>").toString();
    }

    /** The user's readings of that type (from a day on, if given), newest first. */
    private static List<JsonObject> logs(String userId, String logType, LocalDate from) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : BackEnd.array("glucose_logs")) {
            JsonObject log = element.getAsJsonObject();
            LocalDate date = date(text(log, "date"));
            if (text(log, "user_id").equals(userId) && text(log, "log_type").equals(logType)
                    && (from == null || !date.isBefore(from))) {
                found.add(log);
            }
        }
        found.sort(Comparator.comparing((JsonObject log) -> date(text(log, "date")))
                .thenComparing(log -> Integer.parseInt(text(log, "id"))).reversed());
        return found;
    }

    private static JsonObject find(String userId, String logType, String date, String timeOfTaking) {
        for (JsonObject log : logs(userId, logType, null)) {
            if (text(log, "date").equals(date) && text(log, "time_of_taking").equalsIgnoreCase(timeOfTaking)) {
                return log;
            }
        }
        return null;
    }

    /** The user's treatments, newest first. */
    private static List<JsonObject> treatments(String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : BackEnd.array("treatments")) {
            if (text(element.getAsJsonObject(), "user_id").equals(userId)) {
                found.add(element.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing((JsonObject t) -> text(t, "create_date")).reversed());
        return found;
    }

    private static JsonObject insulin(JsonObject treatment) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "user_id", "insulin", "time_of_taken", "create_date", "dose", "time", "am_pm"}) {
            row.addProperty(field, text(treatment, field));
        }
        return row;
    }

    /** Low below 70 mg/dl, high above 130 fasting or before a meal and above 180 otherwise. */
    private static String color(JsonObject log) {
        int value = number(log);
        String slot = text(log, "time_of_taking");
        int high = slot.equals("Fasting") || slot.startsWith("Before") ? 130 : 180;
        return value < 70 ? "#FFE0B2" : value > high ? "#FFCDD2" : "#C8E6C9";
    }

    private static int number(JsonObject log) {
        try {
            return Integer.parseInt(text(log, "value").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
