/*
 * Html does not render tables, so this handler turns table, tr, td and th tags into plain text
 * rows as the tags are reported to handleTag. prepareHtml must be run on the same source HTML
 * first: it records each table's markup in order. endTable then pairs the n-th closing table tag
 * with the n-th recorded snippet through tableIndex. When either span is configured, the rendered
 * rows of a table are replaced by one object character that carries copies of the spans.
 */
package me.app.chenym.cnode.widget.richtext;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Html 不认识表格标签，这里把表格显示为按行排列、单元格以 " | " 分隔的文字。
 * 设置了 DrawTableLinkSpan / ClickableTableSpan 时，整张表格改为画出的链接文字，点击时拿到该表格的 HTML。
 */
public class TableTagHandler implements Html.TagHandler {

    /**
     * Non-greedy and DOTALL, so each match stops at the first closing table tag and can span
     * several lines.
     */
    private static final Pattern TABLE_PATTERN = Pattern.compile("<table.*?</table>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private ClickableTableSpan clickableTableSpan;
    private DrawTableLinkSpan drawTableLinkSpan;

    private final List<String> tables = new ArrayList<>();
    private int tableIndex;
    /**
     * Output length when the current table opened; endTable replaces everything from here to the
     * end of the output.
     */
    private int tableStart;
    /**
     * True until the first cell of the current row opens, so the separator goes only between
     * cells. For example, a row with cells a, b and c becomes "a | b | c" followed by a newline.
     */
    private boolean firstCell;

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public void setDrawTableLinkSpan(DrawTableLinkSpan drawTableLinkSpan) {
        this.drawTableLinkSpan = drawTableLinkSpan;
    }

    /**
     * 记下每张表格的 HTML，供点击时使用；null 视为空文本
     */
    public String prepareHtml(String html) {
        if (html == null) {
            return "";
        }
        // Resets the cursor so that the next rendering pairs tables with snippets starting from
        // the first one again.
        tables.clear();
        tableIndex = 0;
        Matcher matcher = TABLE_PATTERN.matcher(html);
        while (matcher.find()) {
            tables.add(matcher.group());
        }
        return html;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("table".equalsIgnoreCase(tag)) {
            if (opening) {
                tableStart = output.length();
            } else {
                endTable(output);
            }
        } else if ("tr".equalsIgnoreCase(tag)) {
            if (opening) {
                firstCell = true;
            } else {
                output.append("\n");
            }
        } else if ("td".equalsIgnoreCase(tag) || "th".equalsIgnoreCase(tag)) {
            if (opening && !firstCell) {
                output.append(" | ");
            }
            firstCell = false;
        }
    }

    private void endTable(Editable output) {
        // The index advances even when no span is set, which keeps later tables paired with their
        // own snippets. A table beyond the recorded list gets an empty link.
        String tableHtml = tableIndex < tables.size() ? tables.get(tableIndex) : "";
        tableIndex++;
        if (drawTableLinkSpan == null && clickableTableSpan == null) {
            return;
        }
        // 用一个占位字符代替整张表格，由 span 画出链接文字并响应点击
        output.replace(tableStart, output.length(), "\uFFFC\n");
        // The spans cover only the object character, not the newline after it.
        int end = tableStart + 1;
        if (drawTableLinkSpan != null) {
            output.setSpan(drawTableLinkSpan.copy(), tableStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickableTableSpan != null) {
            ClickableTableSpan span = clickableTableSpan.copy();
            span.setLink(tableHtml);
            output.setSpan(span, tableStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
