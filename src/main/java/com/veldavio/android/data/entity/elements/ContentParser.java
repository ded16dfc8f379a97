package com.veldavio.android.data.entity.elements;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a post's content into elements. The content is a JSON array of top-level nodes; a node is
 * {"tagName": String, "attributes": {name: String}, "children": [node], "content": String}.
 * A node with "children" renders as its children; otherwise as its "content" (HTML text). Inside
 * "children", a plain string or a node with tagName "text" is a text run.
 *
 * Top-level nodes: p, h1-h6, b, strong, i, u, a, span, em, div, sub, sup and other tags → TEXT;
 * img (attributes src, alt/title) → IMAGE; iframe with a YouTube src → IFRAME (YouTube),
 * with a facebook.com plugin src holding "href=" → IFRAME with its Facebook type, any other
 * iframe and "video" (attribute src) → NURVIDEO; instagram → INSTAGRAM; table → TABLE;
 * blockquote with class "twitter-tweet" or a "twitter" node (attribute id, or a /status/ link)
 * → TWITTER; other blockquote → BLOCKQUOTE; ul/ol → MARKUP_LIST. A node that fails to parse, and
 * script/style/br or empty text, is skipped.
 */
public final class ContentParser {

    private static final Pattern TWEET_ID = Pattern.compile("/status(?:es)?/(\\d+)");

    private ContentParser() {
    }

    public static List<AbstractElement> parse(String content) {
        List<AbstractElement> elements = new ArrayList<>();
        if (TextUtils.isEmpty(content)) return elements;
        JSONArray nodes;
        try {
            nodes = new JSONArray(content);
        } catch (JSONException e) {
            return elements;
        }
        int imageId = 0;
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.optJSONObject(i);
            if (node == null) continue;
            try {
                AbstractElement element = parseNode(node, imageId);
                if (element != null) {
                    if (element instanceof ImageElement) imageId++;
                    elements.add(element);
                }
            } catch (JSONException ignored) {
            }
        }
        return elements;
    }

    private static AbstractElement parseNode(JSONObject node, int imageId) throws JSONException {
        String tag = node.getString("tagName");
        switch (tag) {
            case "script":
            case "style":
            case "br":
                return null;
            case "img":
                return new ImageElement(imageId, attr(node, "src"),
                        attr(node, "alt") != null ? attr(node, "alt") : attr(node, "title"));
            case "iframe":
                return iframe(attr(node, "src"));
            case "video":
                return new NurTvElement(attr(node, "src"));
            case "instagram":
                return new InstagramElement(node);
            case "table":
                return new TableElement(node);
            case "twitter":
                return new TwitterElement(tweetId(node));
            case "blockquote": {
                String cls = attr(node, "class");
                if (cls != null && cls.contains("twitter-tweet")) {
                    return new TwitterElement(tweetId(node));
                }
                String html = innerHtml(node);
                return TextUtils.isEmpty(html.trim()) ? null
                        : new TextElement(AbstractElement.ElementType.BLOCKQUOTE, tag, html, null);
            }
            case "ul":
            case "ol": {
                List<String> items = new ArrayList<>();
                JSONArray children = node.optJSONArray("children");
                if (children != null) {
                    for (int i = 0; i < children.length(); i++) {
                        JSONObject child = children.optJSONObject(i);
                        if (child != null && "li".equals(child.optString("tagName"))) {
                            items.add(innerHtml(child));
                        }
                    }
                }
                return items.isEmpty() ? null : new MarkupListElement(tag, items);
            }
            default: {
                String html = innerHtml(node);
                return TextUtils.isEmpty(html.trim()) ? null : new TextElement(tag, html, attr(node, "href"));
            }
        }
    }

    private static AbstractElement iframe(String src) {
        if (src == null) return null;
        String lower = src.toLowerCase();
        if (lower.contains("youtube.com/") || lower.contains("youtu.be/")) {
            return new IframeElement(src, null);
        }
        if (lower.contains("facebook.com/plugins/") && src.contains("href=")) {
            String type;
            if (lower.contains("/video.php")) {
                type = "fb-video";
            } else if (lower.contains("/page.php")) {
                type = "fb-page";
            } else if (lower.contains("/comment_embed.php")) {
                type = "fb-comment-embed";
            } else {
                type = "fb-post";
            }
            return new IframeElement(src, type);
        }
        return new NurTvElement(src);
    }

    private static String tweetId(JSONObject node) {
        String id = attr(node, "id");
        if (id != null) return id;
        Matcher matcher = TWEET_ID.matcher(innerHtml(node));
        String found = null;
        while (matcher.find()) {
            found = matcher.group(1);
        }
        return found;
    }

    private static String attr(JSONObject node, String name) {
        JSONObject attributes = node.optJSONObject("attributes");
        if (attributes == null || !attributes.has(name) || attributes.isNull(name)) return null;
        return attributes.optString(name);
    }

    static String innerHtml(JSONObject node) {
        JSONArray children = node.optJSONArray("children");
        if (children == null) {
            return node.isNull("content") ? "" : node.optString("content", "");
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < children.length(); i++) {
            Object child = children.opt(i);
            if (child instanceof JSONObject) {
                appendOuterHtml(builder, (JSONObject) child);
            } else if (child instanceof String) {
                builder.append(child);
            }
        }
        return builder.toString();
    }

    private static void appendOuterHtml(StringBuilder builder, JSONObject node) {
        String tag = node.optString("tagName", "text");
        if ("text".equals(tag)) {
            builder.append(innerHtml(node));
            return;
        }
        builder.append('<').append(tag);
        JSONObject attributes = node.optJSONObject("attributes");
        if (attributes != null) {
            JSONArray names = attributes.names();
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String name = names.optString(i);
                    builder.append(' ').append(name).append("=\"")
                            .append(TextUtils.htmlEncode(attributes.optString(name))).append('"');
                }
            }
        }
        if ("br".equals(tag) || "img".equals(tag)) {
            builder.append("/>");
            return;
        }
        builder.append('>').append(innerHtml(node)).append("</").append(tag).append('>');
    }
}
