package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in routes of appointments: the form's slots and purposes (data file "appointment_slot",
 * "appointment_purpose"), booking (kept as pending under "appointments"), the patient's list, and
 * the old form API's status update ("Confirm", "Cancel", "Pending") with a new date and time.
 */
final class Appointments {

    private static final Map<String, String> STATUS = Map.of("Confirm", "confirm", "Cancel", "cancelled",
            "Pending", "pending");
    private static final String[] ROW_FIELDS = {"id", "first_name", "last_name", "status", "time", "date", "contact"};

    private Appointments() {
    }

    static void register(Map<String, BackEnd.Route> routes) {
        routes.put("appointment/add/", Appointments::form);
        routes.put("appointment/save/", Appointments::save);
        routes.put("appointment/", Appointments::list);
        routes.put("method=appointment_details_update", Appointments::update);
    }

    private static Object form(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return BackEnd.envelope(0, BackEnd.EXPIRED, null);
        }
        JsonObject responseData = BackEnd.withPatient(patient);
        responseData.add("appointment_slot", BackEnd.data.get("appointment_slot"));
        responseData.add("appointment_purpose", BackEnd.data.get("appointment_purpose"));
        return BackEnd.envelope(1, "Success", responseData);
    }

    private static Object save(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return BackEnd.envelope(0, BackEnd.EXPIRED, null);
        }
        JsonElement slot = BackEnd.data.getAsJsonObject("appointment_slot").get(request.get("time"));
        if (slot == null) {
            return BackEnd.envelope(0, "Please choose an appointment time", null);
        }
        int id = 0;
        for (JsonElement row : BackEnd.array("appointments")) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject appointment = new JsonObject();
        appointment.addProperty("id", String.valueOf(id + 1));
        appointment.addProperty("patient_id", patient.get("patient_id").getAsString());
        for (String field : new String[]{"first_name", "last_name", "email", "contact", "date"}) {
            appointment.addProperty(field, request.get(field));
        }
        appointment.addProperty("time", slot.getAsString());
        appointment.addProperty("status", "pending");
        BackEnd.array("appointments").add(appointment);
        return BackEnd.envelope(1, "Your appointment request has been sent", BackEnd.withPatient(patient));
    }

    private static Object list(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return BackEnd.envelope(0, BackEnd.EXPIRED, null);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : BackEnd.array("appointments")) {
            JsonObject appointment = element.getAsJsonObject();
            if (appointment.get("patient_id").equals(patient.get("patient_id"))) {
                JsonObject row = new JsonObject();
                for (String field : ROW_FIELDS) {
                    row.add(field, appointment.get(field));
                }
                rows.add(row);
            }
        }
        JsonObject responseData = BackEnd.withPatient(patient);
        responseData.add("appointment", rows);
        return BackEnd.envelope(1, "Success", responseData);
    }

    /** The old API: {success, msg, result[]}, keyed by the appointment id "auid". */
    private static Object update(BackEnd.Request request) {
        String status = STATUS.get(request.get("status"));
        JsonObject appointment = null;
        for (JsonElement element : BackEnd.array("appointments")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(request.get("auid"))) {
                appointment = element.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray result = new JsonArray();
        if (status == null || appointment == null) {
            answer.addProperty("success", "0");
            answer.addProperty("msg", status == null ? "Unknown status" : "No such appointment");
        } else {
            appointment.addProperty("status", status);
            if (!request.get("app_date").isEmpty()) {
                appointment.addProperty("date", request.get("app_date"));
            }
            if (!request.get("app_from_time").isEmpty()) {
                appointment.addProperty("time", request.get("app_from_time"));
            }
            JsonObject row = new JsonObject();
            row.add("auid", appointment.get("id"));
            row.add("status", appointment.get("status"));
            row.add("app_date", appointment.get("date"));
            row.add("app_from_time", appointment.get("time"));
            result.add(row);
            answer.addProperty("success", "1");
            answer.addProperty("msg", "Appointment updated");
        }
        answer.add("result", result);
        return answer;
    }
}
