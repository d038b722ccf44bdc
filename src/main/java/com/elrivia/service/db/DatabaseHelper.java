/*
 * Stores prescriptions in a local SQLite database: one main row per prescription, with medicine
 * and lab test rows that point back to it through a text copy of its id. Three lookup tables hold
 * lab, medicine and x-ray names. insertDataTABLE_MAIN writes the main row first and reuses its new
 * id for the children, and getAllDataTABLE_MAIN joins them back by that id. Readers take columns
 * by position, so they depend on the column order set in onCreate.
 */
package com.elrivia.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrivia.service.modal.perscreption.LabTestModel;
import com.elrivia.service.modal.perscreption.MainPrescription;
import com.elrivia.service.modal.perscreption.Medicine;
import com.elrivia.service.modal.perscreption.MedicineDetailsModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLite file the helper opens or creates; changing the name makes the app start from a new,
     * empty database.
     */
    private static final String DATABASE_NAME = "Student.db";
    /**
     * Prescription tables: main rows, plus medicine and lab test rows that carry their main row's
     * id.
     */
    private static final String TABLE_MEDICINE = "medicine_table";
    private static final String TABLE_LAB = "lab_table";
    private static final String TABLE_MAIN = "main_table";

    /**
     * Lookup lists of lab test, medicine and x-ray names; of their column names only the id
     * columns are public.
     */
    private static final String TABLE_ARR_LAB = "TABLE_ARR_LAB";
    private static final String TABLE_ARR_LAB_COL_2 = "LAB_C_NAME";
    public static final String TABLE_ARR_LAB_COL_1 = "LAB_C_ID";

    private static final String TABLE_ARR_MEDICINE = "TABLE_ARR_MEDICINE";
    private static final String TABLE_ARR_MEDICINE_COL_2 = "MEDICINE_C_NAME";
    private static final String TABLE_ARR_MEDICINE_COL_3 = "MEDICINE_C_COM";
    public static final String TABLE_ARR_MEDICINE_COL_1 = "MEDICINE_C_ID";

    private static final String TABLE_ARR_XRAY = "TABLE_ARR_XRAY";
    private static final String TABLE_ARR_XRAY_2 = "XRAY_C_NAME";
    public static final String TABLE_ARR_XRAY_1 = "XRAY_C_ID";

    /**
     * Main table columns in creation order; getAllDataTABLE_MAIN reads them by index 0 to 6, so
     * reordering them here breaks that method.
     */
    private static final String COL_M_1 = "M_ID";
    private static final String COL_M_2 = "DIAGNOSE";
    private static final String COL_M_3 = "DESCR";
    private static final String COL_M_4 = "INSTRUCTION";
    private static final String COL_M_5 = "FOLLOWUP";
    private static final String COL_M_6 = "DRUGSDESC";
    private static final String COL_M_7 = "DRUGSTYPE";

    /**
     * Medicine columns; M_ID holds the owning main row's id as text, written by
     * insertDataTABLE_MAIN.
     */
    private static final String COL_MD_1 = "MED_ID";
    private static final String COL_MD_2 = "M_ID";
    private static final String COL_MD_3 = "NAME";
    private static final String COL_MD_4 = "DETAIL";
    private static final String COL_MD_5 = "DOS";
    private static final String COL_MD_6 = "INSTRUCTION";
    private static final String COL_MD_7 = "ISSYRP";
    private static final String COL_MD_8 = "SYRPVALUE";

    /**
     * Lab test columns; M_ID links each test to its main row in the same way.
     */
    private static final String COL_LT_1 = "LAB_ID";
    private static final String COL_LT_2 = "M_ID";
    private static final String COL_LT_3 = "NAME";


    /**
     * Schema version 3; raising it makes SQLiteOpenHelper call onUpgrade, which discards all
     * stored rows.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 3);
    }

    /**
     * Runs only when the database file does not exist yet and creates all six tables; the column
     * order here is what the index-based reads below rely on.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "+TABLE_MAIN+" (" +
                COL_M_1+" INTEGER PRIMARY KEY AUTOINCREMENT," +
                COL_M_2+" TEXT," +
                COL_M_3+" TEXT," +
                COL_M_4+" TEXT," +
                COL_M_5+" TEXT," +
                COL_M_6+" TEXT," +
                COL_M_7+" TEXT)");

        db.execSQL("create table "+TABLE_MEDICINE+" (" +
                COL_MD_1+" INTEGER PRIMARY KEY AUTOINCREMENT," +
                COL_MD_2+" TEXT," +
                COL_MD_3+" TEXT," +
                COL_MD_4+" TEXT," +
                COL_MD_5+" TEXT," +
                COL_MD_6+" TEXT," +
                COL_MD_7+" TEXT," +
                COL_MD_8+" TEXT)");

        db.execSQL("create table "+TABLE_LAB+" (" +
                COL_LT_1+" INTEGER PRIMARY KEY AUTOINCREMENT," +
                COL_LT_2+" TEXT," +
                COL_LT_3+" TEXT)");

        db.execSQL("create table "+TABLE_ARR_LAB+" ("+
                TABLE_ARR_LAB_COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                TABLE_ARR_LAB_COL_2+" TEXT)");

        db.execSQL("create table "+TABLE_ARR_MEDICINE+" ("+
                TABLE_ARR_MEDICINE_COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                TABLE_ARR_MEDICINE_COL_2+" TEXT,"+
                TABLE_ARR_MEDICINE_COL_3+" TEXT)");

        db.execSQL("create table "+TABLE_ARR_XRAY+" ("+
                TABLE_ARR_XRAY_1+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                TABLE_ARR_XRAY_2+" TEXT)");
    }

    /**
     * Called when the constructor's version is higher than the stored one. It does not migrate: it
     * drops every table and rebuilds the empty schema, so all prescriptions and lookup names are
     * lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAIN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDICINE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LAB);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARR_LAB);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARR_MEDICINE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARR_XRAY);
        onCreate(db);
    }

    /**
     * Adds one lab name. The empty-string concatenation turns a null argument into the text null,
     * and the method returns false only when insert reports -1.
     */
    public boolean insertDataLAB(String labname) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE_ARR_LAB_COL_2,""+labname);

        long result = db.insert(TABLE_ARR_LAB,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }

    /**
     * Adds a medicine name and its second text value, with the same null-to-text handling and -1
     * check as insertDataLAB.
     */
    public boolean insertDataMEDICINE(String medicinename,String medicinecom) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE_ARR_MEDICINE_COL_2,""+medicinename);
        contentValues.put(TABLE_ARR_MEDICINE_COL_3,""+medicinecom);

        long result = db.insert(TABLE_ARR_MEDICINE,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }

    /**
     * Adds one x-ray name, following the same pattern as insertDataLAB.
     */
    public boolean insertDataXRAY(String xrayname) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE_ARR_XRAY_2,""+xrayname);

        long result = db.insert(TABLE_ARR_XRAY,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }

    /**
     * Saves a whole prescription: the main row first, then one medicine row and one lab row per
     * list entry, each tagged with the new main row's id.
     */
    public boolean insertDataTABLE_MAIN(MainPrescription mainPrescription) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_M_2,""+mainPrescription.str_diagnosis);
        contentValues.put(COL_M_3,""+mainPrescription.str_description);
        contentValues.put(COL_M_4,""+mainPrescription.str_special_instruction);
        contentValues.put(COL_M_5,""+mainPrescription.str_follow_up);
        contentValues.put(COL_M_6,""+mainPrescription.drugs_description);
        contentValues.put(COL_M_7,""+mainPrescription.drugs_Type);
        // insert returns the new M_ID, or -1 on failure; in that case no child rows are written.
        long result = db.insert(TABLE_MAIN, null, contentValues);

        if(result == -1)
            return  false;

        // A main id of 7 is stored as the text 7 in the M_ID column of each medicine row.
        for(int i = 0;i<mainPrescription.array_medicine.size();i++){
            MedicineDetailsModel medicineDetailsModel = mainPrescription.array_medicine.get(i);

            contentValues = new ContentValues();
            contentValues.put(COL_MD_2,""+result);
            contentValues.put(COL_MD_3,""+medicineDetailsModel.med_name);
            contentValues.put(COL_MD_4,""+medicineDetailsModel.med_detail);
            contentValues.put(COL_MD_5,""+medicineDetailsModel.med_dos);
            contentValues.put(COL_MD_6,""+medicineDetailsModel.med_instruction);
            contentValues.put(COL_MD_7,""+medicineDetailsModel.med_issyrup);
            contentValues.put(COL_MD_8,""+medicineDetailsModel.med_syrpvalue);
            // The child insert results are not checked, so a failed medicine or lab row does not
            // change the true returned below.
            db.insert(TABLE_MEDICINE, null, contentValues);
        }

        // Lab tests are linked to the same main id in the same way.
        for(int i = 0;i<mainPrescription.array_lab_test.size();i++){
            LabTestModel labTestModel = mainPrescription.array_lab_test.get(i);
            contentValues = new ContentValues();
            contentValues.put(COL_LT_2,""+result);
            contentValues.put(COL_LT_3,""+labTestModel.test_name);
            db.insert(TABLE_LAB, null, contentValues);
        }

        return true;
    }

    /**
     * Returns every medicine lookup row, reading columns by position: 0 the id, 1 the name, 2 the
     * MEDICINE_C_COM value. An empty table gives an empty list.
     */
    public ArrayList<Medicine> getAllDataMedicine() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_ARR_MEDICINE,null);

        ArrayList<Medicine> array_list = new ArrayList<Medicine>();
        // The count check skips the loop for an empty cursor; the cursor is closed in both cases
        // before returning.
        if (res.getCount() > 0) {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                Medicine m = new Medicine();
                m.MEDICINE_C_ID = res.getString(0);
                m.MEDICINE_C_NAME = res.getString(1);
                m.MEDICINE_C_COM = res.getString(2);
                array_list.add(m);
                res.moveToNext();
            }
        }
        res.close();
        return array_list;
    }

    /**
     * Returns only the lab names from column 1, not their ids. Duplicates are kept, since the
     * table has no unique constraint.
     */
    public ArrayList<String> getAllDataLab() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_ARR_LAB,null);

        ArrayList<String> array_list = new ArrayList<String>();
        if (res.getCount() > 0) {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                array_list.add(res.getString(1));
                res.moveToNext();
            }
        }
        res.close();
        return array_list;
    }

    /**
     * Same as getAllDataLab, for the x-ray lookup table.
     */
    public ArrayList<String> getAllDataXray() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_ARR_XRAY,null);

        ArrayList<String> array_list = new ArrayList<String>();
        if (res.getCount() > 0) {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                array_list.add(res.getString(1));
                res.moveToNext();
            }
        }
        res.close();
        return array_list;
    }

    /**
     * Rebuilds every prescription. For each main row it runs two more queries, one for its
     * medicines and one for its lab tests, so n prescriptions cost 2n+1 queries.
     */
    public ArrayList<MainPrescription> getAllDataTABLE_MAIN() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_MAIN,null);

        ArrayList<MainPrescription> array_list = new ArrayList<MainPrescription>();
            if (res.getCount() > 0) {
            res.moveToFirst();
            while (!res.isAfterLast()) {
                MainPrescription m = new MainPrescription();
                m.M_ID = res.getString(0);
                m.str_diagnosis = res.getString(1);
                m.str_description = res.getString(2);
                m.str_special_instruction = res.getString(3);
                m.str_follow_up = res.getString(4);
                m.drugs_description = res.getString(5);
                m.drugs_Type = res.getString(6);

                String m_id = m.M_ID;

                String full_medicine = "";
                // The main row's id is concatenated into the SQL and compared with the M_ID the
                // children were saved with; COL_M_1 works here because its name, M_ID, is the same
                // as the child link columns.
                Cursor childRes = db.rawQuery("select * from "+TABLE_MEDICINE+" WHERE "+COL_M_1 +" = "+m_id,null);
                if (childRes.getCount() > 0) {
                    childRes.moveToFirst();
                    while (!childRes.isAfterLast()) {
                        m.array_medicine.add(new MedicineDetailsModel(childRes.getString(0),childRes.getString(1),childRes.getString(2),childRes.getString(3),childRes.getString(4),childRes.getString(5),childRes.getString(6),childRes.getString(7),childRes.getString(7),childRes.getString(7)));
                        // Appends each medicine name plus a comma; for example, Aspirin then Zinc
                        // gives Aspirin,Zinc, before the trim below.
                        full_medicine = String.format("%s%s,",full_medicine,childRes.getString(2));
                        childRes.moveToNext();
                    }
                }
                childRes.close();

                String full_lab = "";
                // Reuses childRes after the medicine cursor is closed; lab rows are read by
                // position: 0 LAB_ID, 1 M_ID, 2 NAME.
                childRes = db.rawQuery("select * from "+TABLE_LAB+" WHERE "+COL_M_1 +" = "+m_id,null);
                if (childRes.getCount() > 0) {
                    childRes.moveToFirst();
                    while (!childRes.isAfterLast()) {
                        m.array_lab_test.add(new LabTestModel(childRes.getString(0),childRes.getString(1),childRes.getString(2)));
                        full_lab = String.format("%s%s,",full_lab,childRes.getString(2));
                        childRes.moveToNext();
                    }
                }
                childRes.close();

                // Drops the trailing comma, so Aspirin,Zinc, becomes Aspirin,Zinc. With no
                // children the field keeps MainPrescription's default.
                if(full_medicine.length() > 0)
                    m.str_full_medicine = full_medicine.substring(0, full_medicine.length()-1);

                if(full_lab.length() > 0)
                    m.str_full_lab_test = full_lab.substring(0, full_lab.length()-1);

                array_list.add(m);
                res.moveToNext();
            }
        }
        res.close();
        return array_list;
    }

    /**
     * Writes the edited prescription back by primary key: the main row by M_ID, each medicine by
     * MED_ID and each lab test by LAB_ID. List entries with no matching row are not inserted, and
     * ISSYRP and SYRPVALUE are not written.
     */
    public boolean updateDataTABLE_MAIN(MainPrescription mainPrescription) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_M_1,mainPrescription.M_ID);
        contentValues.put(COL_M_2,mainPrescription.str_diagnosis);
        contentValues.put(COL_M_3,mainPrescription.str_description);
        contentValues.put(COL_M_4,mainPrescription.str_special_instruction);
        contentValues.put(COL_M_5,mainPrescription.str_follow_up);
        contentValues.put(COL_M_6,""+mainPrescription.drugs_description);
        contentValues.put(COL_M_7,""+mainPrescription.drugs_Type);
        db.update(TABLE_MAIN, contentValues, "M_ID = ?",new String[] { mainPrescription.M_ID });

        for(int i = 0;i<mainPrescription.array_medicine.size();i++){
            MedicineDetailsModel medicineDetailsModel = mainPrescription.array_medicine.get(i);
            contentValues = new ContentValues();
            contentValues.put(COL_MD_1,medicineDetailsModel.MED_ID);
            contentValues.put(COL_MD_2,medicineDetailsModel.M_ID);
            contentValues.put(COL_MD_3,medicineDetailsModel.med_name);
            contentValues.put(COL_MD_4,medicineDetailsModel.med_detail);
            contentValues.put(COL_MD_5,medicineDetailsModel.med_dos);
            contentValues.put(COL_MD_6,medicineDetailsModel.med_instruction);
            db.update(TABLE_MEDICINE, contentValues, "MED_ID = ?", new String[]{medicineDetailsModel.MED_ID});
        }

        for(int i = 0;i<mainPrescription.array_lab_test.size();i++){
            LabTestModel labTestModel = mainPrescription.array_lab_test.get(i);
            contentValues = new ContentValues();
            contentValues.put(COL_LT_1,labTestModel.lab_id);
            contentValues.put(COL_LT_2,labTestModel.M_ID);
            contentValues.put(COL_LT_3,labTestModel.test_name);
            db.update(TABLE_LAB, contentValues, "LAB_ID = ?", new String[] {labTestModel.lab_id});
        }

        // The update row counts are ignored, so this is true even when no row matched.
        return true;
    }

    /**
     * Deletes only the main row and returns the number of rows removed, 0 or 1 since M_ID is the
     * primary key. Its medicine and lab rows stay in their tables.
     */
    public Integer deleteDataTABLE_MAIN(String m_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_MAIN, "M_ID = ?", new String[]{m_id});
    }

    // Runs a raw query; index 0 holds the result cursor, index 1 a status message cursor
    public ArrayList<Cursor> getData(String query){
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        String[] columns = new String[] { "message" };
        // Both slots start as null so that the later set calls have a position to replace.
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor messageCursor= new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);


        try{
            Cursor c = sqlDB.rawQuery( query , null );

            // The message is success whenever rawQuery does not throw, including for queries that
            // return no rows.
            messageCursor.addRow(new Object[] { "success" });
            alc.set(1,messageCursor);
            // A null or empty cursor leaves slot 0 null, so callers must check it before reading;
            // a non-empty cursor is positioned on its first row.
            if (null != c && c.getCount() > 0) {

                alc.set(0,c);
                c.moveToFirst();

                return alc ;
            }
            return alc;
        } catch(SQLException sqlEx){
            messageCursor.addRow(new Object[] { ""+sqlEx.getMessage() });
            alc.set(1,messageCursor);
            return alc;
        } catch(Exception ex){
            messageCursor.addRow(new Object[] { ""+ex.getMessage() });
            alc.set(1,messageCursor);
            return alc;
        }
    }
}
