package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in routes of the knowledge centre: the general links, the education items shared with a
 * patient ("shared_with" holds patient ids; a delete takes the patient off), the patient's own
 * documents, and the sample files they name (stubs/uploads, served as they are).
 */
final class Education {


    private Education() {
    }

    static void register(Map<String, BackEnd.Route> routes) {
        routes.put("education/general_link2", request -> list("general_link", BackEnd.array("general_links")));
        routes.put("education/index", Education::shared);
        routes.put("education", Education::documents);
        routes.put("education/delete_share", Education::deleteShare);
        File uploads = new File(new File(System.getProperty("stubs.data", "stubs/data.json")).getAbsoluteFile().getParentFile(), "uploads");
        for (String folder : new String[]{"education", "general_link"}) {
            for (File file : new File(uploads, folder).listFiles()) {
                routes.put("/app/uploads/" + folder + "/" + file.getName(), request -> Files.readAllBytes(file.toPath()));
            }
        }
    }

    private static JsonObject list(String name, JsonArray rows) {
        JsonObject responseData = new JsonObject();
        responseData.add(name, rows);
        return BackEnd.envelope(1, "", responseData);
    }

    /** education/index: the items shared with the patient, without the sharing list. */
    private static Object shared(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return BackEnd.envelope(0, BackEnd.EXPIRED, null);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : BackEnd.array("education")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if (item.remove("shared_with").getAsJsonArray().contains(patient.get("patient_id"))) {
                rows.add(item);
            }
        }
        return list("patient_education", rows);
    }

    /** education: the patient's own documents. */
    private static Object documents(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return BackEnd.envelope(0, BackEnd.EXPIRED, null);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : BackEnd.array("documents")) {
            if (element.getAsJsonObject().get("patient_id").equals(patient.get("patient_id"))) {
                rows.add(element);
            }
        }
        return list("my_documents", rows);
    }

    /** education/delete_share: type "1" takes an education item off the patient, "0" removes a document. */
    private static Object deleteShare(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return BackEnd.envelope(0, BackEnd.EXPIRED, null);
        }
        boolean education = request.get("type").equals("1");
        for (JsonElement element : BackEnd.array(education ? "education" : "documents")) {
            JsonObject item = element.getAsJsonObject();
            if (!item.get("id").getAsString().equals(request.get("share_id"))) {
                continue;
            }
            if (education && item.getAsJsonArray("shared_with").remove(patient.get("patient_id"))) {
                return BackEnd.envelope(1, "Deleted", null);
            }
            if (!education && item.get("patient_id").equals(patient.get("patient_id"))) {
                BackEnd.array("documents").remove(element);
                return BackEnd.envelope(1, "Deleted", null);
            }
        }
        return BackEnd.envelope(0, "Item not found", null);
    }
}
