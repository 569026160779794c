/*
 * Wraps a value whose kind is tagged by type: a list of EntityResult, a compiled Pattern, or
 * nothing yet. The two-string constructor parses a JSON array into DateTimeResult items. merge
 * joins two such lists in beginIndex order, and removeOverlaps then drops items covered by another
 * item's span. merge, removeOverlaps and isEmpty cast value to ArrayList, so they need a
 * list-valued instance. removeOverlaps walks the list in order and expects the beginIndex ordering
 * that merge produces.
 */
package app.result;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * 实现接口 Serializable,可序列化的，基于 EntityResult 的类
 */
public final class BasicEntityResult implements Serializable {

    /**
     * 0 means value is an ArrayList of EntityResult, 1 a compiled Pattern, and 2 that the
     * no-argument constructor left value null; toString switches on this tag.
     */
    public final int type;

    public Object value;

    /**
     * value stays null here, so isEmpty reports true and toString prints null.
     */
    public BasicEntityResult() {
        type = 2;
    }

    public BasicEntityResult(ArrayList<EntityResult> r) {
        type = 0;
        // The list is copied, so later additions to or removals from r don't change this result;
        // the items themselves are shared.
        this.value = new ArrayList<>(r);
    }

    public BasicEntityResult(String str) {
        type = 1;
        // An invalid regular expression throws PatternSyntaxException out of the constructor.
        Pattern compile = Pattern.compile(str);
        Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
        this.value = compile;
    }

    /**
     * 基于时间实体的构造函数
     */
    public BasicEntityResult(String time_result, String rawText) {
        type = 0;
        this.value = new ArrayList();
        JSONObject object;
        // An empty string skips parsing and leaves an empty list.
        if (time_result.length() >= 1) {
            try {
                // resultType, beginIndex and endIndex must be JSON strings holding integers; a
                // JSON number fails the String cast with ClassCastException, and the catch below
                // does not handle that.
                JSONArray time_rel_res = new JSONArray(time_result);

                for(int i = 0; i < time_rel_res.length(); ++i) {
                    object = (JSONObject)time_rel_res.get(i);

                    int resultType = Integer.parseInt((String)object.get("resultType"));
                    String startTime = object.getString("startTime");
                    String endTime = object.getString("endTime");
                    String content = object.getString("content");
                    int beginIndex = Integer.parseInt((String)object.get("beginIndex"));
                    int endIndex = Integer.parseInt((String)object.get("endIndex"));
                    String inputInformStart = object.getString("inputInformStart");
                    String inputInformEnd = object.getString("inputInformEnd");
                    // The half-open span must fit rawText, so beginIndex must not exceed endIndex
                    // and endIndex must not exceed rawText.length(); for example 3 and 7 take four
                    // characters. Otherwise StringIndexOutOfBoundsException escapes.
                    String extracted = rawText.substring(beginIndex, endIndex);
                    String cycle = object.getString("cycle");
                    ((ArrayList)this.value).add(
                            new DateTimeResult(
                                    startTime, endTime, beginIndex, endIndex,
                                    content, resultType, inputInformStart,
                                    inputInformEnd, extracted, cycle));
                }
            } catch (JSONException e) {
                // Malformed JSON only prints the stack trace; items parsed before the failure stay
                // in the list.
                e.printStackTrace();
            }

        }
    }

    /**
     * If either list is empty, the other argument object itself is returned rather than a copy.
     */
    public static BasicEntityResult merge(BasicEntityResult time1, BasicEntityResult time2) {
        if (((ArrayList)time1.value).size() == 0) return time2;
        if (((ArrayList)time2.value).size() == 0) return time1;
        ArrayList<EntityResult> newTimeItem = new ArrayList<>();

        // Standard two-pointer merge; on equal beginIndex the item from time1 goes first. Example:
        // time1 begins 2 and 9, time2 begins 5, giving 2, 5, 9.
        int i = 0, j = 0;
        while (i < ((ArrayList)time1.value).size() && j < ((ArrayList)time2.value).size()) {
            if (((EntityResult)((ArrayList)time1.value).get(i)).beginIndex > ((EntityResult)((ArrayList)time2.value).get(j)).beginIndex) {
                newTimeItem.add(((EntityResult)((ArrayList)time2.value).get(j)));
                j++;
            } else {
                newTimeItem.add(((EntityResult)((ArrayList)time1.value).get(i)));
                i++;
            }
        }
        while (i < ((ArrayList)time1.value).size()) {
            newTimeItem.add(((EntityResult)((ArrayList)time1.value).get(i)));
            i++;
        }
        while (j < ((ArrayList)time2.value).size()) {
            newTimeItem.add(((EntityResult)((ArrayList)time2.value).get(j)));
            j++;
        }
        // The sort restores beginIndex order even if an input was unsorted; Collections.sort is
        // stable, so ties keep their merge order.
        Collections.sort(newTimeItem, new SortComparator(0));
        BasicEntityResult result = new BasicEntityResult(newTimeItem);
        return result;
    }

    /**
     * 采用双指针去掉重复的结果（去掉重叠的部分）
     */
    public static BasicEntityResult removeOverlaps(BasicEntityResult timeItem) {
        // Fewer than two items cannot overlap, so the same object is returned.
        if (((ArrayList)timeItem.value).size() < 2) return timeItem;
        // One flag per item: 1 marks it dropped, 0 kept.
        ArrayList<Integer> visitItem = new ArrayList<>();
        for (int i = 0; i < ((ArrayList)timeItem.value).size(); i++) visitItem.add(i, 0);
        // i is the item being kept as reference, j the candidate compared against it.
        int i = 0, j = 1;
        while (i < ((ArrayList)timeItem.value).size() && j < ((ArrayList)timeItem.value).size()) {
            // Dropped items are skipped; j is advanced if it catches up with i, so the two never
            // point to the same item.
            if (visitItem.get(i) == 1) {
                i++;
                if (i == j) {
                    j++;
                }
                continue;
            }
            if (visitItem.get(j) == 1) {
                j++;
                continue;
            }
            // Same start: the shorter span is dropped. With [0,4) and [0,6), i is marked and both
            // pointers step forward.
            if (((EntityResult)((ArrayList)timeItem.value).get(i)).beginIndex == ((EntityResult)((ArrayList)timeItem.value).get(j)).beginIndex) {
                if (((EntityResult)((ArrayList)timeItem.value).get(i)).endIndex < ((EntityResult)((ArrayList)timeItem.value).get(j)).endIndex) {
                    visitItem.set(i, 1);
                    i++;
                    j++;
                } else if (((EntityResult)((ArrayList)timeItem.value).get(i)).endIndex > ((EntityResult)((ArrayList)timeItem.value).get(j)).endIndex) {
                    // j ends inside i, so j is dropped; the next pass sees the flag and advances j
                    // while i stays.
                    visitItem.set(j, 1);
                } else {
                    // Identical spans are both kept, and i goes on to the next j.
                    j++;
                }
            } else {
                // Different starts: if j ends later it becomes the new reference and is kept, as
                // with [0,5) then [3,9), where both survive. Otherwise j lies within i's end, as
                // with [0,10) and [3,8), and j is dropped.
                if (((EntityResult)((ArrayList)timeItem.value).get(i)).endIndex < ((EntityResult)((ArrayList)timeItem.value).get(j)).endIndex) {
                    i = j;
                    j++;
                } else {
                    visitItem.set(j, 1);
                }
            }
        }
        // Survivors keep their original order.
        ArrayList<EntityResult> newResult = new ArrayList<>();
        for (int k = 0; k < ((ArrayList)timeItem.value).size(); k++) {
            if (visitItem.get(k) == 0) {
                newResult.add(((EntityResult)((ArrayList)timeItem.value).get(k)));
            }
        }
        BasicEntityResult result = new BasicEntityResult(newResult);
        return result;
    }

    /**
     * True when value is an empty list, or not set yet.
     */
    public boolean isEmpty() {
        // Only a list value is valid past this check; a Pattern value throws ClassCastException on
        // the cast.
        if (this.value == null) {
            Log.i("BasicEntityResult", "timeItem is null");
            return true;
        }
        if (((ArrayList)this.value).isEmpty()) Log.i("BasicEntityResult", "tiemItem is Empty");
        if (((ArrayList)this.value).isEmpty()) Log.i("BasicEntityResult", "isEmpty() true");
        if (((ArrayList)this.value).isEmpty()) return true;
        else return false;
    }

    @Override
    public String toString() {
        // A type 2 instance prints null through String.valueOf.
        switch (type) {
            case 0:
                return ((ArrayList)value).toString();
            case 1:
                String patternText = ((Pattern)value).toString();
                Intrinsics.checkNotNullExpressionValue(patternText, "nativePattern.toString()");
                return patternText;
            default:
                return String.valueOf(value);
        }
    }
}
