/*
 * Groups two CorpEmployeeBean holders (curEmployee and exEmployee) with three CorpAnalysis
 * breakdown lists. No field is initialized, so each starts null until the response is filled.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CorpEmployeeResponseBean extends BaseResponse implements Serializable {
    public CorpEmployeeBean curEmployee;
    public CorpEmployeeBean exEmployee;
    public ArrayList<CorpAnalysis> positionAnalysis;
    public ArrayList<CorpAnalysis> degreeAnalysis;
    public ArrayList<CorpAnalysis> prevCorpAnalysis;
}
