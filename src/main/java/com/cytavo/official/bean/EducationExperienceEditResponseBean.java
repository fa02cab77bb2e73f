/*
 * BaseResponse exposing one read-only int eid, which has no setter and so is filled reflectively.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class EducationExperienceEditResponseBean extends BaseResponse implements Serializable {
    private int eid;

    public int getEid() {
        return eid;
    }
}
