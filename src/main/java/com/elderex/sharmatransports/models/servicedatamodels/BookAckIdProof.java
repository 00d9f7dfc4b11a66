package com.elderex.sharmatransports.models.servicedatamodels;

/**
 * The ID proof given for a booking. All fields stay null until set.
 */
public class BookAckIdProof {
    private String idProof;
    private String idProofNo;
    private String passName;

    public void setIdProof(String idProof) {
        this.idProof = idProof;
    }

    public void setIdProofNo(String idProofNo) {
        this.idProofNo = idProofNo;
    }

    public void setPassName(String passName) {
        this.passName = passName;
    }
}
