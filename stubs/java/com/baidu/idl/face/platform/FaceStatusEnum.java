// Stand-in for the Baidu face-liveness SDK's FaceStatusEnum (the Baidu SDK cannot run here): outcomes of a face check.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
