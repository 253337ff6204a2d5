package hec.client;

public class OptionsGeneralPanel extends javax.swing.JPanel
{
}
