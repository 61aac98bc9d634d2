/*
 * All callers share one instance. In build, a null text gives "" whatever the template, and
 * replace swaps every "%s", so template "%s / %s" with text "Sun" gives "Sun / Sun".
 */
package builder;

/**
 * Fills a template with a text: each "%s" in the template stands for the text. A template
 * without "%s", such as a locale or language code, leaves the text as it is.
 */
public class WidgetTemplateBuilder {
    private static final WidgetTemplateBuilder instance = new WidgetTemplateBuilder();

    public static WidgetTemplateBuilder getInstance() {
        return instance;
    }

    public String build(String text, String template) {
        if (text == null) {
            return "";
        }
        if (template == null || !template.contains("%s")) {
            return text;
        }
        return template.replace("%s", text);
    }
}
