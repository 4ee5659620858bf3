package stubs;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/** auth/login/: file number and mobile number in, the patient's session out. */
final class Login {

    private Login() {
    }

    static void register(Map<String, BackEnd.Route> routes) {
        routes.put("auth/login/", Login::login);
    }

    private static Object login(BackEnd.Request request) {
        JsonObject patient = BackEnd.patient("file_no", request.get("login_identity"));
        if (patient == null || !patient.get("contact").getAsString().equals(request.get("login_password"))) {
            return BackEnd.envelope(0, "Invalid file number or mobile number", null);
        }
        JsonObject info;
        if (older(request.get("v"), BackEnd.data.get("app_version").getAsString())) {
            info = new JsonObject();
            JsonObject version = new JsonObject();
            version.addProperty("msg", "A new version " + BackEnd.data.get("app_version").getAsString()
                    + " is available. Please update the app.");
            version.addProperty("url", BackEnd.data.get("app_url").getAsString());
            info.add("version", version);
        } else {
            patient.addProperty("token", UUID.randomUUID().toString());
            patient.addProperty("device_id", request.get("device_id"));
            patient.addProperty("notification_token", request.get("notification_token"));
            info = BackEnd.basicInfo(patient);
            info.addProperty("user_id", patient.get("user_id").getAsString());
            int isPackage = patient.has("is_package") ? patient.get("is_package").getAsInt() : 0;
            info.addProperty("is_package", isPackage);
            if (isPackage != 0) {
                info.add("app_data", appData(patient));
            }
        }
        JsonObject responseData = new JsonObject();
        responseData.add("patient_basic_info", info);
        return BackEnd.envelope(1, "Login successful", responseData);
    }

    /** The package user's record, in the old API's shape that LoginParser reads. */
    private static JsonObject appData(JsonObject patient) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", patient.get("user_id").getAsString());
        user.addProperty("username", patient.get("file_no").getAsString());
        user.addProperty("contact_no", patient.get("contact").getAsString());
        user.addProperty("firstname", patient.get("first_name").getAsString());
        user.addProperty("lastname", patient.get("last_name").getAsString());
        JsonObject result = new JsonObject();
        result.add("0", user);
        result.addProperty("pkg_id", patient.has("pkg_id") ? patient.get("pkg_id").getAsString() : "");
        JsonObject appData = new JsonObject();
        appData.addProperty("success", "1");
        appData.addProperty("msg", "Login successful");
        appData.add("result", result);
        return appData;
    }

    /** Whether dotted version a is older than b; a missing version counts as oldest. */
    static boolean older(String a, String b) {
        String[] x = a.isEmpty() ? new String[]{"0"} : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }
}
