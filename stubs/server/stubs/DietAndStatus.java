package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in routes of the diet chart and the visit status: the patient's diet plans (data file
 * "diet_plans", education/general_link type 4), the calorie figures computed from the patient's
 * age, height and weight (education/my_calorie), the diet and pattern pages and the diet files
 * (diet-portal.example), and the visits of the form API's status/ (data file "visits").
 */
final class DietAndStatus {

    private static final String FILES = "/app/uploads/diet/";

    private DietAndStatus() {
    }

    static void register(Map<String, BackEnd.Route> routes) {
        routes.put("education/general_link", DietAndStatus::dietList);
        routes.put("education/my_calorie", DietAndStatus::calorie);
        routes.put("education/diet", DietAndStatus::dietPage);
        routes.put("education/getgraph", DietAndStatus::graphPage);
        routes.put("status/", DietAndStatus::status);
        for (JsonElement plan : BackEnd.array("diet_plans")) {
            String file = plan.getAsJsonObject().get("file").getAsString();
            routes.put(FILES + file, request -> dietFile(file));
        }
    }

    private static List<JsonObject> plans(String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement plan : BackEnd.array("diet_plans")) {
            if (plan.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(plan.getAsJsonObject());
            }
        }
        found.sort((a, b) -> a.get("date").getAsString().compareTo(b.get("date").getAsString()));
        return found;
    }

    private static int total(JsonObject plan) {
        int total = 0;
        for (JsonElement meal : plan.getAsJsonArray("meals")) {
            total += meal.getAsJsonObject().get("calorie").getAsInt();
        }
        return total;
    }

    /** The patient's plans, oldest first, so the latest is the one the screen keeps. */
    private static Object dietList(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return BackEnd.envelope(0, BackEnd.EXPIRED, null);
        }
        if (!request.get("type").equals("4")) {
            return BackEnd.envelope(0, "No list of type " + request.get("type"), null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject plan : plans("patient_id", patient.get("patient_id").getAsString())) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"diet_id", "date", "meal_type", "diet_plan"}) {
                row.add(field, plan.get(field));
            }
            row.addProperty("file", "http://diet-portal.example" + FILES + plan.get("file").getAsString());
            row.addProperty("total_calorie", String.valueOf(total(plan)));
            JsonArray graph = new JsonArray();
            for (JsonElement meal : plan.getAsJsonArray("meals")) {
                JsonObject point = new JsonObject();
                point.add("meal", meal.getAsJsonObject().get("meal"));
                point.add("calorie", meal.getAsJsonObject().get("calorie"));
                graph.add(point);
            }
            row.add("graph", graph);
            list.add(row);
        }
        if (list.isEmpty()) {
            return BackEnd.envelope(0, "No diet plan has been made for you yet", null);
        }
        JsonObject responseData = new JsonObject();
        responseData.add("diet_list", list);
        return BackEnd.envelope(1, "Success", responseData);
    }

    /**
     * BMI, ideal weight (Broca) and the day's calories (Mifflin-St Jeor, light activity) to
     * maintain, lose (-500) or gain (+500) weight; green_status names the one nearest the plan's
     * total. A flat object, as the screens read it.
     */
    private static Object calorie(BackEnd.Request request) {
        JsonObject patient = BackEnd.patient("patient_id", request.get("patient_id"));
        List<JsonObject> plans = plans("diet_id", request.get("diet_id"));
        if (patient == null || plans.isEmpty()
                || !plans.get(0).get("patient_id").getAsString().equals(request.get("patient_id"))) {
            return BackEnd.envelope(0, "No such diet plan", null);
        }
        double height = patient.get("height").getAsDouble();
        double weight = patient.get("weight").getAsDouble();
        int age = Period.between(LocalDate.parse(patient.get("dob").getAsString()), LocalDate.now()).getYears();
        boolean male = patient.get("gender").getAsString().equalsIgnoreCase("Male");
        long maintain = Math.round((10 * weight + 6.25 * height - 5 * age + (male ? 5 : -161)) * 1.2);
        int planTotal = total(plans.get(0));
        String green = "maintain";
        if (Math.abs(planTotal - (maintain - 500)) < Math.abs(planTotal - maintain)) {
            green = "loose";
        } else if (Math.abs(planTotal - (maintain + 500)) < Math.abs(planTotal - maintain)) {
            green = "gain";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("patient_name", patient.get("first_name").getAsString() + " "
                + patient.get("last_name").getAsString());
        answer.addProperty("age", age + " years");
        answer.addProperty("height", Math.round(height) + " cm");
        answer.addProperty("weight", Math.round(weight) + " kg");
        answer.addProperty("bmi", String.format(Locale.ROOT, "%.1f", weight / Math.pow(height / 100, 2)));
        answer.addProperty("ibw", Math.round(height - 100) + " kg");
        answer.addProperty("maintain_weight", maintain + " kcal");
        answer.addProperty("loose_weight", (maintain - 500) + " kcal");
        answer.addProperty("gain_weight", (maintain + 500) + " kcal");
        answer.addProperty("green_status", green);
        return answer;
    }

    private static String dietPage(BackEnd.Request request) {
        List<JsonObject> plans = plans("diet_id", request.get("diet_id"));
        if (plans.isEmpty()) {
            return "<html><body><p>No such diet plan</p></body></html>";
        }
        JsonObject plan = plans.get(0);
        StringBuilder page = new StringBuilder("<html><body><h2>Diet plan: " + plan.get("date").getAsString()
                + "</h2><p>" + plan.get("diet_plan").getAsString() + ", " + plan.get("meal_type").getAsString()
                + "</p><table>");
        for (JsonElement element : plan.getAsJsonArray("meals")) {
            JsonObject meal = element.getAsJsonObject();
            page.append("<tr><td>").append(meal.get("meal").getAsString()).append("</td><td>")
                    .append(meal.get("food").getAsString()).append("</td><td>")
                    .append(meal.get("calorie").getAsInt()).append(" kcal</td></tr>");
        }
        return page.append("</table><p>Total: ").append(total(plan)).append(" kcal</p></body></html>").toString();
    }

    /** Each meal's share of the given calories, as bars; lang 2 is Hindi. */
    private static String graphPage(BackEnd.Request request) {
        List<JsonObject> plans = plans("diet_plan", request.get("diet_plan"));
        String title = request.get("lang").equals("2") ? "आहार पैटर्न" : "Diet pattern";
        if (plans.isEmpty()) {
            return "<html><body><p>No such diet plan</p></body></html>";
        }
        JsonObject plan = plans.get(0);
        double calories = request.get("calories").isEmpty() ? total(plan) : Double.parseDouble(request.get("calories"));
        StringBuilder page = new StringBuilder("<html><body><h2>" + title + ": " + plan.get("diet_plan").getAsString()
                + "</h2>");
        for (JsonElement element : plan.getAsJsonArray("meals")) {
            JsonObject meal = element.getAsJsonObject();
            double share = meal.get("calorie").getAsDouble() / total(plan);
            page.append("<div style=\"background:#81C784;margin:4px 0;width:").append(Math.round(100 * share))
                    .append("%\">").append(meal.get("meal").getAsString()).append(' ')
                    .append(Math.round(calories * share)).append(" kcal</div>");
        }
        return page.append("</body></html>").toString();
    }

    /** The plan as a one-page PDF. */
    private static byte[] dietFile(String file) {
        JsonObject plan = plans("file", file).get(0);
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 18 TL (Diet plan " + plan.get("date").getAsString()
                + ", " + plan.get("diet_plan").getAsString() + ") Tj");
        for (JsonElement element : plan.getAsJsonArray("meals")) {
            JsonObject meal = element.getAsJsonObject();
            text.append(" (").append(meal.get("meal").getAsString()).append(": ").append(meal.get("food").getAsString())
                    .append(", ").append(meal.get("calorie").getAsInt()).append(" kcal) '");
        }
        text.append(" (Total ").append(total(plan)).append(" kcal) ' ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >>"
                        + " /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The patient's visits with their task statuses, and the patient as the login gives it. */
    private static Object status(BackEnd.Request request) {
        JsonObject patient = BackEnd.patientOf(request);
        if (patient == null) {
            return BackEnd.envelope(0, BackEnd.EXPIRED, null);
        }
        JsonArray visits = new JsonArray();
        for (JsonElement element : BackEnd.array("visits")) {
            JsonObject visit = element.getAsJsonObject().deepCopy();
            if (visit.remove("patient_id").getAsString().equals(patient.get("patient_id").getAsString())) {
                visits.add(visit);
            }
        }
        JsonObject responseData = BackEnd.withPatient(patient);
        responseData.add("patient_status", visits);
        return BackEnd.envelope(1, "Success", responseData);
    }
}
