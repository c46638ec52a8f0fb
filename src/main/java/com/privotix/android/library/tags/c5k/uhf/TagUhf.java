/*
 * Tallies UHF tag reads in two parallel lists: each distinct tag string and the number of times it
 * was added, with index i of one matching index i of the other. addTag either increments a count
 * or appends a new tag, getMostReadedTag picks the highest count, and clearTags empties both lists
 * together so that they stay aligned.
 */
package com.privotix.android.library.tags.c5k.uhf;

import com.privotix.android.library.model.MobaBaseClass;

import java.io.Serializable;
import java.util.ArrayList;

public class TagUhf extends MobaBaseClass implements Serializable {

    private final static String TAG = TagUhf.class.getSimpleName();
    /**
     * Must stay the same length as arrayUniqueTagCount, because every method indexes both lists by
     * the same position.
     */
    private ArrayList<String> arrayUniqueTag = new ArrayList<String>();
    private ArrayList<Integer> arrayUniqueTagCount = new ArrayList<Integer>();

    public void addTag(String tag)
    {
        // contains compares case-sensitively, so a tag with new casing is appended as a separate
        // entry; once contains succeeds, the loop increments the first entry that matches ignoring
        // case.
        if(arrayUniqueTag.contains(tag)) {
            // No se si valdrá la pena comprobar si el número de caracteres es 24 y validar que es hexadecimal
            boolean inserted = false;
            for (int i = 0; !inserted && i < arrayUniqueTag.size(); i++) {
                if (arrayUniqueTag.get(i).equalsIgnoreCase(tag)) {
                    int count = (arrayUniqueTagCount.get(i) + 1);
                    // The count is replaced by removing it and reinserting it at i, which keeps
                    // the indexes aligned; for example, counts [1,3] and a repeat of the second
                    // tag give [1,4].
                    arrayUniqueTagCount.remove(i);
                    arrayUniqueTagCount.add(i, count);
                    inserted = true;

                    log(TAG, ">>> UHF readed tag = " + tag + " - Count = " + count);
                }
            }
        } else {
            // A new tag starts with a count of 1 at the same index in both lists.
            arrayUniqueTag.add(tag);
            arrayUniqueTagCount.add(1);

            log(TAG, ">>> UHF readed tag = " + tag);
        }
    }

    public boolean isEmpty() {
        return arrayUniqueTag == null || arrayUniqueTag.isEmpty();
    }

    public int getCount() {
        // Counts distinct tags, not total reads.
        return isEmpty() ? 0 : arrayUniqueTag.size();
    }

    public String getMostReadedTag() {
        if(arrayUniqueTag != null && arrayUniqueTag.size() > 0) {
           String mostReadedTag = arrayUniqueTag.get(0);
           int count = arrayUniqueTagCount.get(0);
           // Only a strictly greater count replaces the leader, so ties go to the tag added first;
           // for example, counts [2,5,5] return the second tag.
           for (int i = 1; i < arrayUniqueTag.size(); i++) {
               if(arrayUniqueTagCount.get(i) > count) {
                   count = arrayUniqueTagCount.get(i);
                   mostReadedTag = arrayUniqueTag.get(i);
               }
           }
           return mostReadedTag;
        } else {
            return "";
        }
    }

    public void clearTags(){
        if(this.arrayUniqueTag != null) this.arrayUniqueTag.clear();
        if(this.arrayUniqueTagCount != null) this.arrayUniqueTagCount.clear();
    }
}
