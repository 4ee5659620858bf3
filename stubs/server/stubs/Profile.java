package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Stand-in routes of the patient profile: the place lists (data file "state", "district",
 * "tehsil"), saving the contact data, and the profile with the package expiry. A patient has a
 * package only when test code sets "is_package" (and "pkg_to", yyyy-MM-dd) on it.
 */
final class Profile {

    /** What patient/contact_information takes: request parameter = patient field, required or not. */
    private static final String[][] CONTACT_FIELDS = {
            {"father_name", ""}, {"marital_status", ""}, {"email", ""}, {"state", "State"},
            {"district", "District"}, {"tehsil", "Tehsil"}, {"address", "Address"},
            {"pin_code", "PIN code"}, {"contact", "Contact number"}};

    private Profile() {
    }

    static void register(Map<String, BackEnd.Route> routes) {
        routes.put("patient/get_district_list", request ->
                places("district", "ms_id", request.get("state")));
        routes.put("patient/get_tehsil_list", request -> {
            JsonObject district = find("district", "mdst_name", request.get("district"));
            return places("tehsil", "mdst_id", district == null ? "" : district.get("mdst_id").getAsString());
        });
        routes.put("patient/contact_information", Profile::saveContact);
        routes.put("patient/profile_add", Profile::profile);
    }

    /** The entries of list whose field equals value, under the list's own name. */
    private static JsonObject places(String list, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement place : BackEnd.array(list)) {
            if (place.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(place);
            }
        }
        JsonObject answer = found.isEmpty()
                ? BackEnd.envelope(0, "No " + list + " found", null) : BackEnd.envelope(1, "Success", null);
        answer.add(list, found);
        return answer;
    }

    private static JsonObject find(String list, String field, String value) {
        for (JsonElement place : BackEnd.array(list)) {
            if (place.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(value)) {
                return place.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object saveContact(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return BackEnd.envelope(0, BackEnd.EXPIRED, null);
        }
        for (String[] field : CONTACT_FIELDS) {
            if (!field[1].isEmpty() && request.get(field[0]).trim().isEmpty()) {
                return BackEnd.envelope(0, field[1] + " is required", null);
            }
        }
        for (String[] field : CONTACT_FIELDS) {
            patient.addProperty(field[0], request.get(field[0]).trim());
        }
        JsonObject responseData = new JsonObject();
        responseData.add("patient", patientRecord(patient));
        return BackEnd.envelope(1, "Contact information updated", responseData);
    }

    private static Object profile(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return BackEnd.envelope(0, BackEnd.EXPIRED, null);
        }
        JsonObject responseData = new JsonObject();
        responseData.add("patient", patientRecord(patient));
        JsonObject info = new JsonObject();
        info.addProperty("user_id", patient.get("user_id").getAsString());
        String to = text(patient, "pkg_to");
        boolean expired = packageExpired(patient);
        info.addProperty("pckg_exp_status", expired);
        String date = to.isEmpty() ? "" : LocalDate.parse(to).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        if (!expired) {
            info.addProperty("exp_pckg_eng", "Your package is valid till " + date);
            info.addProperty("exp_pckg_hindi", "आपका पैकेज " + date + " तक मान्य है");
        } else if (hasPackage(patient) && !date.isEmpty()) {
            info.addProperty("exp_pckg_eng", "Your package expired on " + date);
            info.addProperty("exp_pckg_hindi", "आपका पैकेज " + date + " को समाप्त हो गया");
        } else {
            info.addProperty("exp_pckg_eng", "You have no active package");
            info.addProperty("exp_pckg_hindi", "आपका कोई सक्रिय पैकेज नहीं है");
        }
        responseData.add("patient_basic_info", info);
        responseData.add("state", BackEnd.array("state"));
        responseData.add("marital_status", BackEnd.data.get("marital_status"));
        return BackEnd.envelope(1, "Success", responseData);
    }

    private static boolean hasPackage(JsonObject patient) {
        return patient.has("is_package") && patient.get("is_package").getAsInt() != 0;
    }

    /** No package, or a package without an end date or ended before today, counts as expired. */
    static boolean packageExpired(JsonObject patient) {
        String to = text(patient, "pkg_to");
        return !hasPackage(patient) || to.isEmpty() || LocalDate.parse(to).isBefore(LocalDate.now());
    }

    /** The patient in the back end's own field names, as the profile screens read it. */
    private static JsonObject patientRecord(JsonObject patient) {
        JsonObject record = new JsonObject();
        String[][] names = {{"p_father", "father_name"}, {"p_marital_status", "marital_status"},
                {"p_email", "email"}, {"p_pin_code", "pin_code"}, {"pd_height", "height"},
                {"pd_weight", "weight"}, {"p_phone", "contact"}, {"p_state", "state"},
                {"p_district", "district"}, {"p_tehsil", "tehsil"}, {"p_address", "address"}};
        for (String[] name : names) {
            record.addProperty(name[0], text(patient, name[1]));
        }
        return record;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
